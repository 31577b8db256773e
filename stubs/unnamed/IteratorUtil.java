package unnamed;

// Stand-in for Kotlin's Iterator.asSequence(): an Iterator seen as something to loop over once.

import java.util.Iterator;

public final class IteratorUtil {
    public static Iterable asIterable(Iterator iterator) {
        return new Iterable() {
            private boolean used;

            @Override
            public Iterator iterator() {
                if (used) throw new IllegalStateException("this sequence was already iterated");
                used = true;
                return iterator;
            }
        };
    }
}
