/*
 * A read-only, two-way ListIterator over an IndexedList that fetches each element by index through
 * getElement. The size is fixed at construction, so hasNext compares against that snapshot, not
 * the list's current size. The cursor sits between elements: next reads at the cursor and then
 * advances, while previous steps back and then reads. add and set always throw.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class IndexedListIterator extends IteratorBase implements ListIterator {
    public final int size;
    public final IndexedList list;
    public int cursor;

    public IndexedListIterator(final IndexedList list, final int index) {
        super(0);
        final int size = list.size();
        // Valid starts run from 0 to size inclusive; index equal to size puts the cursor after the
        // last element.
        if (index < 0 || index > size) {
            Asserts.reportIndexOutOfBounds(IndexMessages.positionMessage(index, size, "index"));
            // Throwing null raises a NullPointerException if the report call returns normally.
            throw null;
        } else {
            this.size = size;
            this.cursor = index;
            this.list = list;
        }
    }

    public final Object getElement(final int index) {
        return this.list.get(index);
    }

    @Override
    public final void add(final Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            // With cursor 2 and size 3, this returns element 2 and leaves the cursor at 3, so
            // hasNext becomes false.
            return getElement(this.cursor++);
        }
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if (!this.hasPrevious()) {
            throw new NoSuchElementException();
        } else {
            return getElement(--this.cursor);
        }
    }

    @Override
    public final int previousIndex() {
        // Returns -1 when the cursor is at the start.
        return this.cursor - 1;
    }

    @Override
    public final void set(final Object object) {
        throw new UnsupportedOperationException();
    }
}
