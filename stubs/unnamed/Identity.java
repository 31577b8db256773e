package unnamed;

// Stand-in for kotlinx's hexAddress: an object's identity hash in hex, for toString.
public final class Identity {
    public static String hash(Object o) {
        return Integer.toHexString(System.identityHashCode(o));
    }
}
