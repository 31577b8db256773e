package unnamed;

// Stand-in for Guava's indexed-list view that its list iterators walk: elements by index.
public interface IndexedList {
    Object get(int index);

    int size();
}
