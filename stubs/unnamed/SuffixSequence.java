package unnamed;

// Stand-in for Kotlin's generateSequence(seed, next): the seed's value, then next applied to the
// previous value, until a null ends it. It can be walked again; each walk starts from the seed.

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SuffixSequence implements Iterable {
    public final Function0 seed;
    public final Function1 next;

    public SuffixSequence(Function0 seed, Function1 next) {
        this.seed = seed;
        this.next = next;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            // -2: seed not read yet, -1: next value still to compute, 0: ended, 1: value is ready.
            private int state = -2;
            private Object value;

            @Override
            public boolean hasNext() {
                if (state < 0) {
                    value = state == -2 ? seed.invoke() : next.invoke(value);
                    state = value == null ? 0 : 1;
                }
                return state == 1;
            }

            @Override
            public Object next() {
                if (!hasNext()) throw new NoSuchElementException();
                state = -1;
                return value;
            }
        };
    }
}
