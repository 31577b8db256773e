package unnamed;

// Stand-in for Kotlin's EmptyCoroutineContext: the context with no elements.

import java.util.Map;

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
}
