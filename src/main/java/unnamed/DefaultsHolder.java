/*
 * Holds one Defaults instance, created when this class is first initialized.
 */
package unnamed;

public abstract class DefaultsHolder
{
    public static final Defaults DEFAULT;

    static {
        DEFAULT = new Defaults();
    }
}
