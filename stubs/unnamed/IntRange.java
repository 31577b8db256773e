package unnamed;

// Stand-in for Kotlin's IntRange: the ints from first to last, both included.

import java.util.Iterator;

public final class IntRange implements Iterable<Integer> {
    public final int first;
    public final int last;

    public IntRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntIterator(first, last);
    }
}
