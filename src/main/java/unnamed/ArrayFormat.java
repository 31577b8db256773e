/*
 * Formats len elements of array, starting at off, as "[a, b]". An element that is the given
 * collection itself prints as "(this Collection)", so a self-containing collection does not
 * recurse.
 */
package unnamed;

public abstract class ArrayFormat {
    public static final String formatArray(Object[] array, int off, int len, BackingCollection collection) {
        StringBuilder sb = new StringBuilder((len * 3) + 2);
        sb.append("[");
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object element = array[off + i];
            if (element == collection) {
                sb.append("(this Collection)");
            } else {
                sb.append(element);
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
