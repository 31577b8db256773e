package unnamed;

import java.util.Iterator;

// Stand-in for Kotlin's Iterator.asSequence(): an Iterator seen as something to loop over once.
public final class IteratorUtil {
    private IteratorUtil() {
    }

    public static Iterable asIterable(Iterator iterator) {
        return new Iterable() {
            private boolean used;

            @Override
            public Iterator iterator() {
                if (used) throw new IllegalStateException("This sequence can be consumed only once.");
                used = true;
                return iterator;
            }
        };
    }
}
