package unnamed;

// Stand-in for Kotlin's CoroutineContext: a set of elements (a job, a dispatcher...), each kept
// under its own key.

import java.util.LinkedHashMap;
import java.util.Map;

public interface CoroutineContext {
    /** The element kept under key, or null. */
    Object get(Object key);

    /** Puts this context's elements into the map, each under its key. */
    void collect(Map<Object, CoroutineContext> into);

    /** This context with the elements of other added; one of other replaces one under the same key. */
    default CoroutineContext plus(CoroutineContext other) {
        if (other == EmptyCoroutineContext.INSTANCE) return this;
        LinkedHashMap<Object, CoroutineContext> elements = new LinkedHashMap<>();
        collect(elements);
        other.collect(elements);
        return CombinedContext.of(elements);
    }
}
