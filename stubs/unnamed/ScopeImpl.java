package unnamed;

// Stand-in for kotlinx's ContextScope: a scope over a given context.
public final class ScopeImpl implements CoroutineScope {
    public final CoroutineContext context;

    public ScopeImpl(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }
}
