package unnamed;

// Stand-in for Kotlin's list builder (buildList): a growable list that is made read-only once
// built; adding to it after that throws.

import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

public final class FeatureList extends AbstractList implements RandomAccess {
    public static final FeatureList EMPTY = new FeatureList(0);

    static {
        EMPTY.isReadOnly = true;
    }

    private Object[] items;
    /** The number of elements. */
    public int length;
    public boolean isReadOnly;

    public FeatureList(int initialCapacity) {
        if (initialCapacity < 0) throw new IllegalArgumentException("capacity " + initialCapacity);
        items = new Object[initialCapacity];
    }

    /** Throws when the list has been made read-only. */
    public void checkIsMutable() {
        if (isReadOnly) throw new UnsupportedOperationException();
    }

    @Override
    public boolean add(Object element) {
        add(length, element);
        return true;
    }

    @Override
    public void add(int index, Object element) {
        checkIsMutable();
        if (index < 0 || index > length) throw new IndexOutOfBoundsException("index: " + index + ", size: " + length);
        if (length == items.length) items = Arrays.copyOf(items, Math.max(4, length * 2));
        System.arraycopy(items, index, items, index + 1, length - index);
        items[index] = element;
        length++;
        modCount++;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= length) throw new IndexOutOfBoundsException("index: " + index + ", size: " + length);
        return items[index];
    }

    @Override
    public int size() {
        return length;
    }
}
