/*
 * Immutable set that keeps its elements in an array for iteration and array copying, plus a
 * separate open-addressed hash table for membership tests. Iteration goes through asList, size
 * gives the element count, and hashCode returns the value supplied at construction. EMPTY uses one
 * zero-length array for both arrays, so contains on it returns false without probing.
 */
package unnamed;

import java.util.Iterator;

public final class HashedImmutableSet extends ImmutableSet {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final HashedImmutableSet EMPTY = new HashedImmutableSet(0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);
    public final transient Object[] elements;
    public final transient int hashCode;
    public final transient Object[] hashTable;
    public final transient int hashMask;
    public final transient int size;

    public HashedImmutableSet(int hashCode, int hashMask, int size, Object[] elements, Object[] hashTable) {
        super(1);
        this.elements = elements;
        this.hashCode = hashCode;
        this.hashTable = hashTable;
        this.hashMask = hashMask;
        this.size = size;
    }

    @Override
    public final int copyIntoArray(Object[] dest) {
        int size = this.size;
        System.arraycopy(this.elements, 0, dest, 0, size);
        return size;
    }

    @Override
    public final int getArrayEnd() {
        // Together with getArrayStart, marks elements from 0 up to size as the live range that
        // toArray can copy directly.
        return this.size;
    }

    @Override
    public final int getArrayStart() {
        return 0;
    }

    @Override
    public final IteratorBase getListIterator() {
        return asList().listIterator(0);
    }

    @Override
    public final Object[] getInternalArray() {
        return this.elements;
    }

    @Override
    public final int hashCode() {
        // The stored hashCode is returned as is. It must equal the sum of element hashes, as
        // Set.hashCode requires, for equality with other sets to hold.
        return this.hashCode;
    }

    @Override
    public final Iterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final ImmutableList createImmutableList() {
        return ImmutableList.ofArray(this.size, this.elements);
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj != null) {
            Object[] table = this.hashTable;
            if (table.length != 0) {
                // spread the hash bits, then probe linearly
                int index = (int) (Integer.rotateLeft((int) (obj.hashCode() * -862048943L), 15) * 461845907L);
                while (true) {
                    index &= this.hashMask;
                    Object candidate = table[index];
                    if (candidate == null) {
                        return false;
                    }
                    if (candidate.equals(obj)) {
                        return true;
                    }
                    // On a collision the next slot is tried, and the mask wraps the index back
                    // into the table.
                    index++;
                }
            }
        }
        return false;
    }
}
