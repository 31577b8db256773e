package unnamed;

// Stand-in for Play services' Preconditions: g rejects null with the given message.
public final class vw0 {
    public static Object g(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
