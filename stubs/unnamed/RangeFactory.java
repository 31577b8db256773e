package unnamed;

// Stand-in for Kotlin's `until`: the ints from start up to, not including, end.
public final class RangeFactory {
    public static IntRange until(int start, int end) {
        // An empty range when end <= start.
        return end <= start ? new IntRange(0, -1) : new IntRange(start, end - 1);
    }
}
