package unnamed;

// Stand-in for Guava's Preconditions messages about indexes out of range.
public final class IndexMessages {
    /** For a position (0..size) that is out of range. */
    public static String positionMessage(int index, int size, String desc) {
        if (index < 0) {
            return desc + " " + index + " is negative";
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return desc + " " + index + " is past the size " + size;
    }

    /** For an element index (0..size-1) that is out of range. */
    public static String elementMessage(int index, int size, String desc) {
        if (index < 0) {
            return desc + " " + index + " is negative";
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return desc + " " + index + " is not below the size " + size;
    }
}
