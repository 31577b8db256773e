package unnamed;

// Stand-in for Guava's index preconditions: an index or range outside a list of the given size
// throws IndexOutOfBoundsException.
public final class IndexChecks {
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(IndexMessages.elementMessage(index, size, "index"));
        }
        return index;
    }

    /** start..end (end exclusive) must lie within 0..size. */
    public static void checkRange(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            String message;
            if (start < 0 || start > size) {
                message = IndexMessages.positionMessage(start, size, "start index");
            } else if (end < 0 || end > size) {
                message = IndexMessages.positionMessage(end, size, "end index");
            } else {
                message = "end " + end + " is before start " + start;
            }
            throw new IndexOutOfBoundsException(message);
        }
    }
}
