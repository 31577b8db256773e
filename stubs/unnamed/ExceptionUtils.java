package unnamed;

// Stand-in for the string building of exception messages.
public final class ExceptionUtils {
    public static String concat(String text, int value) {
        return text + value;
    }
}
