package unnamed;

// Stand-in for Guava's UnmodifiableListIterator: a list iterator that cannot remove.

import java.util.ListIterator;

public abstract class IteratorBase implements ListIterator {
    /** kind only matches the callers' constructor form. */
    public IteratorBase(int kind) {
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
