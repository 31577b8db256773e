package unnamed;

// Stand-in for Guava's ImmutableList: a read-only, indexed list. subList gives an ImmutableSubList
// view, iterators are IndexedListIterators, equals/hashCode follow java.util.List. ofArray wraps
// the first size slots of an array (not copied).

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public abstract class ImmutableList extends ReadOnlyCollection implements ImmutableIterator, IndexedList, RandomAccess {

    /** kind only matches the callers' constructor form. */
    public ImmutableList(int kind) {
    }

    public static ImmutableList ofArray(int size, Object[] elements) {
        return new ArrayBacked(size == 0 ? EMPTY_ARRAY : elements, size);
    }

    @Override
    public abstract Object get(int index);

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final IteratorBase listIterator() {
        return listIterator(0);
    }

    @Override
    public IteratorBase listIterator(int index) {
        return new IndexedListIterator(this, index);
    }

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkRange(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        if (length == size()) {
            return this;
        }
        return new ImmutableSubList(this, fromIndex, length);
    }

    @Override
    public int indexOf(Object object) {
        if (object != null) {
            for (int i = 0, n = size(); i < n; i++) {
                if (object.equals(get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object object) {
        if (object != null) {
            for (int i = size() - 1; i >= 0; i--) {
                if (object.equals(get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Unlike Guava's copyIntoArray(dst, offset), which writes from the given offset and returns
     * offset plus size, this stub's version takes no offset. It writes from slot 0 and returns the
     * size, so for a four-element list dest[0..3] are filled and 4 is returned, however many
     * elements dest already holds.
     */
    @Override
    public int copyIntoArray(Object[] dest) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dest[i] = get(i);
        }
        return size;
    }

    @Override
    public ImmutableIterator createAsList() {
        return this;
    }

    /** True when the list shows only part of its backing array. */
    @Override
    public boolean isPartialView() {
        Object[] array = getInternalArray();
        return array != null && (getArrayStart() != 0 || getArrayEnd() != array.length);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof List)) {
            return false;
        }
        List list = (List) other;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        Iterator them = list.iterator();
        for (int i = 0; i < size; i++) {
            if (!them.hasNext() || !get(i).equals(them.next())) {
                return false;
            }
        }
        return !them.hasNext();
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (int i = 0, n = size(); i < n; i++) {
            hash = 31 * hash + get(i).hashCode();
        }
        return hash;
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection elements) {
        throw new UnsupportedOperationException();
    }

    /** The first size slots of an array. */
    private static final class ArrayBacked extends ImmutableList {
        private final Object[] array;
        private final int size;

        ArrayBacked(Object[] array, int size) {
            super(0);
            this.array = array;
            this.size = size;
        }

        @Override
        public Object get(int index) {
            IndexChecks.checkElementIndex(index, size);
            return array[index];
        }

        @Override
        public int size() {
            return size;
        }

        @Override
        public Object[] getInternalArray() {
            return array;
        }

        @Override
        public int getArrayStart() {
            return 0;
        }

        @Override
        public int getArrayEnd() {
            return size;
        }

        @Override
        public int copyIntoArray(Object[] dest) {
            System.arraycopy(array, 0, dest, 0, size);
            return size;
        }
    }
}
