package unnamed;

// Stand-in for a library base that holds one index.

public abstract class IndexedBase {
    protected IndexedBase(int index) {
    }
}
