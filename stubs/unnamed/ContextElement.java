package unnamed;

// Stand-in for Kotlin's CoroutineContext.Element: a context of one element, kept under key().

import java.util.Map;

public abstract class ContextElement implements CoroutineContext {
    public abstract Object key();

    @Override
    public Object get(Object key) {
        return key == key() ? this : null;
    }

    @Override
    public void collect(Map<Object, CoroutineContext> into) {
        // Removed first, so a replacing element also takes the last place.
        into.remove(key());
        into.put(key(), this);
    }
}
