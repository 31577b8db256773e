package unnamed;

// Stand-in for Kotlin's CombinedContext: a context of several elements.

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CombinedContext implements qa {
    private final Map<Object, qa> elements;

    private CombinedContext(Map<Object, qa> elements) {
        this.elements = Collections.unmodifiableMap(new LinkedHashMap<>(elements));
    }

    /** The context of these elements: the empty context, the one element itself, or a combination. */
    public static qa of(Map<Object, qa> elements) {
        if (elements.isEmpty()) return bf.f;
        if (elements.size() == 1) return elements.values().iterator().next();
        return new CombinedContext(elements);
    }

    @Override
    public Object get(Object key) {
        return elements.get(key);
    }

    @Override
    public void collect(Map<Object, qa> into) {
        for (Map.Entry<Object, qa> entry : elements.entrySet()) {
            entry.getValue().collect(into);
        }
    }
}
