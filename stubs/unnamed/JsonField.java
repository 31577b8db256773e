package unnamed;

// Stand-in for Kotlin's Pair: two values kept together (a map entry's key and value, a cached
// time and its data, a verdict and its detail).
public final class JsonField {
    public final Object first;
    public final Object second;

    public JsonField(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
