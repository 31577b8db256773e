package unnamed;

// Stand-in for Kotlin's EmptyCoroutineContext: the context with no elements.

import java.util.Map;

/**
 * Not Serializable, unlike Kotlin's EmptyCoroutineContext.
 */
public final class EmptyCoroutineContext implements CoroutineContext {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    private EmptyCoroutineContext() {
    }

    @Override
    public Object get(Object key) {
        return null;
    }

    @Override
    public void collect(Map<Object, CoroutineContext> into) {
    }

    @Override
    public CoroutineContext plus(CoroutineContext other) {
        return other;
    }
}
