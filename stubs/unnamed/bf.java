package unnamed;

import java.util.Map;

// Stand-in for Kotlin's EmptyCoroutineContext: the context with no elements.
public final class bf implements qa {
    public static final bf f = new bf();

    private bf() {
    }

    @Override
    public Object get(Object key) {
        return null;
    }

    @Override
    public void collect(Map<Object, qa> into) {
    }

    @Override
    public qa f(qa other) {
        return other;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
