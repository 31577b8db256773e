package unnamed;

// Stand-in for Kotlin's shared empty read-only list.

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Not Serializable, unlike Kotlin's EmptyList.
 */
public final class EmptyList extends AbstractList implements RandomAccess {
    public static final EmptyList INSTANCE = new EmptyList();

    private EmptyList() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("index " + index + " in an empty list");
    }

    @Override
    public int size() {
        return 0;
    }
}
