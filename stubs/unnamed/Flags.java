package unnamed;

// Stand-in for a library flags holder: the app (Constants) only reads value, so that this
// class is initialized along with Constants.

public final class Flags {
    /** Set in the static block, so reading it goes through this class. */
    public static final int value;

    static {
        value = 0;
    }
}
