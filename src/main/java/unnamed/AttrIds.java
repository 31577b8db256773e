/*
 * Two public constant arrays of attribute ids, eight in the first and ten in the second, for
 * callers to read.
 */
package unnamed;

public abstract class AttrIds {

    // Styleable attribute id sets.
    public static final int[] sPrimaryAttrs = new int[]{2130968712, 2130968713, 2130968714, 2130968715, 2130968716,
            2130968717, 2130968718, 2130968719};

    public static final int[] sSecondaryAttrs = new int[]{16844082, 16844083, 16844095, 16844143, 16844144,
            2130968710, 2130968720, 2130968721, 2130968722, 2130968874};
}
