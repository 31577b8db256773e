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

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof JsonField)) return false;
        JsonField other = (JsonField) o;
        return ObjectUtils.equal(first, other.first) && ObjectUtils.equal(second, other.second);
    }

    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
