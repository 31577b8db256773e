/*
 * Scans the first count slots of an array and reports only the first null found, with its index,
 * through Asserts.
 */
package unnamed;

public abstract class ArrayChecks {

    public static void requireNonNullElements(final int count, final Object[] array) {
        for (int i = 0; i < count; i++) {
            if (array[i] == null) {
                Asserts.reportNullElement(ExceptionUtils.concat("at index ", i));
                return;
            }
        }
    }
}
