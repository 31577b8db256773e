package unnamed;

// Stand-in for Play services' Preconditions: checkNotNull rejects null.
public final class Preconditions {
    public static Object checkNotNull(Object value) {
        return checkNotNull(value, "value is null");
    }

    public static Object checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
