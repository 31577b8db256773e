package unnamed;

// Stand-in for kotlinx's newCoroutineContext: the scope's context with the added elements.
public final class CoroutineContexts {
    /**
     * scopeContext plus added. copyThreadLocals asks to copy thread-bound elements; this runtime
     * keeps none, so it changes nothing.
     */
    public static CoroutineContext newCoroutineContext(CoroutineContext scopeContext, CoroutineContext added, boolean copyThreadLocals) {
        return scopeContext.plus(added);
    }
}
