package unnamed;

// Stand-in for Kotlin's collectionSizeOrDefault: the size to reserve when copying an Iterable.

import java.util.Collection;

public final class CollectionCopier {
    /** The collection's size, or 10 for an Iterable that is not a Collection. */
    public static int sizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
