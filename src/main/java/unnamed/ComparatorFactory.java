/*
 * Orders map entries of package name to usage time, largest time first, with equal times ordered
 * by package name ascending.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

/** Comparators. kind 2: usage entries (package to ms), most used first, then by package name. */
public final class ComparatorFactory implements Comparator<Object> {
    public final int kind;

    public ComparatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        if (kind != 2) {
            throw new IllegalStateException("ComparatorFactory kind " + kind);
        }
        Map.Entry left = (Map.Entry) a;
        Map.Entry right = (Map.Entry) b;
        // The arguments are swapped to sort descending: if right is 500 and left is 200, the
        // result is positive, so the 500 entry comes first.
        int byUse = Long.compare(((Number) right.getValue()).longValue(), ((Number) left.getValue()).longValue());
        return byUse != 0 ? byUse : String.valueOf(left.getKey()).compareTo(String.valueOf(right.getKey()));
    }
}
