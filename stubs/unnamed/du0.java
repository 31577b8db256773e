package unnamed;

// Stand-in for kotlinx's newCoroutineContext: the scope's context with the added elements.
public final class du0 {
    /**
     * scopeContext plus added. copyThreadLocals asks to copy thread-bound elements; this runtime
     * keeps none, so it changes nothing.
     */
    public static qa a(qa scopeContext, qa added, boolean copyThreadLocals) {
        return scopeContext.f(added);
    }
}
