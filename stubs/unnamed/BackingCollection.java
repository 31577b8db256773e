package unnamed;

// Stand-in for Guava's array-backed collections: the collection whose backing array ArrayFormat
// prints.

import java.util.Collection;

public interface BackingCollection extends Collection {
}
