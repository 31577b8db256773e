package unnamed;

// Stand-in for Guava's ImmutableSet: a read-only set; asList is the elements as an ImmutableList
// (made once by createImmutableList), equals/hashCode follow java.util.Set.

import java.util.Iterator;
import java.util.Set;

public abstract class ImmutableSet extends ReadOnlyCollection implements Set {
    private transient ImmutableList asList;

    /** kind only matches the callers' constructor form. */
    public ImmutableSet(int kind) {
    }

    public final ImmutableList asList() {
        ImmutableList list = asList;
        if (list == null) {
            list = createImmutableList();
            asList = list;
        }
        return list;
    }

    public ImmutableList createImmutableList() {
        Object[] elements = toArray();
        return ImmutableList.ofArray(elements.length, elements);
    }

    @Override
    public final ImmutableIterator createAsList() {
        return createImmutableList();
    }

    public IteratorBase getListIterator() {
        return asList().listIterator(0);
    }

    @Override
    public abstract Iterator iterator();

    @Override
    public boolean isPartialView() {
        return false;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Set)) {
            return false;
        }
        Set set = (Set) other;
        try {
            return size() == set.size() && containsAll(set);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (Object element : this) {
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }
}
