package unnamed;

// Stand-in for AndroidX core's ResourcesCompat class: the first commit only reads initFlag, so that
// this class is initialized before a color state list is loaded.

public final class ResourceIds {
    /** Set in the static block, so reading it goes through this class. */
    public static final int initFlag;

    static {
        initFlag = 0;
    }
}
