package unnamed;

// Stand-in for Kotlin's CombinedContext: a context of several elements.

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CombinedContext implements CoroutineContext {
    private final Map<Object, CoroutineContext> elements;

    private CombinedContext(Map<Object, CoroutineContext> elements) {
        this.elements = Collections.unmodifiableMap(new LinkedHashMap<>(elements));
    }

    /** The context of these elements: the empty context, the one element itself, or a combination. */
    public static CoroutineContext of(Map<Object, CoroutineContext> elements) {
        if (elements.isEmpty()) return EmptyCoroutineContext.INSTANCE;
        if (elements.size() == 1) return elements.values().iterator().next();
        return new CombinedContext(elements);
    }

    @Override
    public Object get(Object key) {
        return elements.get(key);
    }

    @Override
    public void collect(Map<Object, CoroutineContext> into) {
        for (Map.Entry<Object, CoroutineContext> entry : elements.entrySet()) {
            entry.getValue().collect(into);
        }
    }
}
