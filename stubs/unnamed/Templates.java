package unnamed;

// Stand-in for Kotlin's String.replace and String.repeat.
public final class Templates {
    /** text with every placeholder replaced by value. */
    public static String fill(String text, String placeholder, String value) {
        return text.replace(placeholder, value);
    }

    public static String repeat(String text, int count) {
        if (count < 0) throw new IllegalArgumentException("negative count " + count);
        return text.repeat(count);
    }
}
