package unnamed;

// Stand-in for kotlinx's ContextScope: a scope over a given context.
public final class ScopeImpl implements ja {
    public final qa context;

    public ScopeImpl(qa context) {
        this.context = context;
    }

    @Override
    public qa a() {
        return context;
    }
}
