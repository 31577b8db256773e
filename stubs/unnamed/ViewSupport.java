package unnamed;

// Stand-in for AndroidX core's ViewCompat class: the first commit only reads initFlag, so that this
// class is initialized before the unhandled-key path runs.

public final class ViewSupport {
    /** Set in the static block, so reading it goes through this class. */
    public static final int initFlag;

    static {
        initFlag = 0;
    }
}
