// Stand-in for a library base that holds one index.
package unnamed;

public abstract class IndexedBase {
    public final int index;

    protected IndexedBase(int index) {
        this.index = index;
    }
}
