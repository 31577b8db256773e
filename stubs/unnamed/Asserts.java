package unnamed;

// Stand-in for the throw helpers the compiled code calls: each one throws.
public final class Asserts {
    /** Throws IllegalStateException with message followed by the value. */
    public static void throwIllegalState(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void reportNullElement(String message) {
        throw new NullPointerException(message);
    }

    public static void reportIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void unsupported() {
        throw new UnsupportedOperationException();
    }
}
