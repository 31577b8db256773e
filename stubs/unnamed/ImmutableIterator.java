package unnamed;

// Stand-in for Guava's list view of an immutable collection (what createAsList gives): a
// read-only List. ImmutableList is one.

import java.util.List;

public interface ImmutableIterator extends List {
}
