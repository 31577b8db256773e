package unnamed;

// Stand-in for a Kotlin runtime helper. The innermost link of a ChainBuilder chain: a plain index.
public final class StageIndex {
    public final int index;

    public StageIndex(int index) {
        this.index = index;
    }
}
