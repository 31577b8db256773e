package unnamed;

// Stand-in for Guava's sorted collections that carry their comparator (ImmutableSortedSet and the
// like): a collection whose elements are ordered by comparator.

import java.util.AbstractCollection;
import java.util.Comparator;

public abstract class ComparatorAwareCollection extends AbstractCollection {
    public final Comparator comparator;

    public ComparatorAwareCollection(Comparator comparator) {
        this.comparator = comparator;
    }
}
