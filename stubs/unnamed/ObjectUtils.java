package unnamed;

// Stand-in for Kotlin's intrinsics: null-safe equality and the failure for a late-set property
// read before it was set.
public final class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Throws: the property called name was read before it was set. */
    public static void fail(String name) {
        throw new IllegalStateException(name + " is used before it was set");
    }
}
