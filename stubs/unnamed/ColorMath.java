package unnamed;

// Stand-in for AndroidX core's ColorUtils class: the first commit only reads initFlag, so that this
// class is initialized before an alpha value is combined into a color.

public final class ColorMath {
    /** Set in the static block, so reading it goes through this class. */
    public static final int initFlag;

    static {
        initFlag = 0;
    }
}
