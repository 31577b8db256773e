package unnamed;

// Stand-in for Guava's natural-order comparator: compares Comparables by compareTo; rejects null.

import java.io.Serializable;
import java.util.Comparator;

/**
 * No readResolve: deserializing gives a new instance, unlike Guava's singleton.
 */
public final class NaturalOrderComparator implements Comparator, Serializable {
    public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    private NaturalOrderComparator() {
    }

    @Override
    public int compare(Object left, Object right) {
        if (left == null || right == null) {
            throw new NullPointerException();
        }
        return ((Comparable) left).compareTo(right);
    }
}
