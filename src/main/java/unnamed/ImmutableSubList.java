/*
 * Immutable view of length elements of another ImmutableList, starting at offset and sharing the
 * source's backing array instead of copying it.
 */
package unnamed;

public final class ImmutableSubList extends ImmutableList {
    public final ImmutableList source;
    public final transient int offset;
    public final transient int length;

    public ImmutableSubList(ImmutableList source, int offset, int length) {
        super(1);
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int getArrayEnd() {
        // Offsets are added to the source's own start so that toArray copies the right range; for
        // example, source start 0, offset 2 and length 3 give 2 to 5.
        return this.source.getArrayStart() + this.offset + this.length;
    }

    @Override
    public final int getArrayStart() {
        return this.source.getArrayStart() + this.offset;
    }

    @Override
    public final Object get(int i) {
        IndexChecks.checkElementIndex(i, this.length);
        return this.source.get(i + this.offset);
    }

    @Override
    public final Object[] getInternalArray() {
        return this.source.getInternalArray();
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkRange(fromIndex, toIndex, this.length);
        int offset = this.offset;
        return this.source.subList(fromIndex + offset, toIndex + offset);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
