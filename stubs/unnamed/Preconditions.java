package unnamed;

// Stand-in for Play services' Preconditions: checkNotNull rejects null.
public final class Preconditions {
    private Preconditions() {
    }

    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
