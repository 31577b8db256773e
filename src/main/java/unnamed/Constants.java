package unnamed;

public abstract class Constants
{
    /**
     * Set in the static block, so ZERO is not a compile-time constant and reads go through this
     * class.
     */
    public static final int ZERO;

    static {
        ZERO = 0;
        // Reading this field makes sure Flags is initialized along with this class.
        final int flag = Flags.value;
    }
}
