/*
 * Base for read-only collections: add, remove, clear and the bulk mutators throw
 * UnsupportedOperationException, and toArray is built on subclass hooks. A subclass that exposes a
 * backing array through getInternalArray, with getArrayStart and getArrayEnd, lets toArray copy
 * that slice directly; otherwise elements are written by copyIntoArray.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class ReadOnlyCollection extends AbstractCollection implements Serializable {

    public static final Object[] EMPTY_ARRAY = new Object[0];

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws unless overridden; toArray reads it only when getInternalArray returns an array.
     */
    public int getArrayEnd() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    public int getArrayStart() {
        throw new UnsupportedOperationException();
    }

    /**
     * Null means there is no backing array, so toArray falls back to copyIntoArray.
     */
    public Object[] getInternalArray() {
        return null;
    }

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Spliterator spliterator() {
        return Spliterators.spliterator(this, 1296);
    }

    /**
     * When array is too small, a new array of its runtime type is made, copied straight from the
     * backing slice when one exists. When array is larger, the slot after the last element is set
     * to null, as Collection.toArray specifies.
     */
    @Override
    public final Object[] toArray(Object[] array) {
        int size = size();
        int length = array.length;
        if (length < size) {
            Object[] internalArray = getInternalArray();
            if (internalArray != null) {
                return Arrays.copyOfRange(internalArray, getArrayStart(), getArrayEnd(), array.getClass());
            }
            if (length != 0) {
                // Shrinking to length 0 first keeps the component type but drops the caller's
                // elements, so the sized copy starts all null.
                array = Arrays.copyOf(array, 0);
            }
            Object[] copyOf = Arrays.copyOf(array, size);
            array = copyOf;
        } else if (length > size) {
            array[size] = null;
        }
        copyIntoArray(array);
        return array;
    }

    @Override
    public final Object[] toArray() {
        // The shared zero-length array is never written: a nonempty collection needs a new array,
        // and an empty one copies nothing.
        return toArray(EMPTY_ARRAY);
    }

    public abstract int copyIntoArray(Object[] array);

    public abstract ImmutableIterator createAsList();

    public abstract boolean isPartialView();
}
