/*
 * Tells whether a collection orders its elements by a given comparator, reading it from a
 * SortedSet or from the comparator field of a ComparatorAwareCollection; any other collection
 * gives false.
 */
package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.SortedSet;

public abstract class CollectionComparators {

    public static boolean hasSameComparator(Collection other, Comparator comparator) {
        // Both getClass calls only force a NullPointerException on null arguments.
        comparator.getClass();
        other.getClass();
        Comparator otherComparator;
        if (other instanceof SortedSet) {
            otherComparator = ((SortedSet) other).comparator();
            if (otherComparator == null) {
                otherComparator = NaturalOrderComparator.INSTANCE;
            }
        } else {
            if (!(other instanceof ComparatorAwareCollection)) {
                return false;
            }
            otherComparator = ((ComparatorAwareCollection) other).comparator;
        }
        return comparator.equals(otherComparator);
    }
}
