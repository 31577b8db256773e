package unnamed;

// Stand-in for kotlinx's CoroutineDispatcher: a context element (under ContinuationInterceptorKey.INSTANCE) that decides on
// which thread a coroutine's steps run.
public abstract class CoroutineDispatcher extends ContextElement {
    @Override
    public final Object key() {
        return ContinuationInterceptorKey.INSTANCE;
    }

    /** Runs block later on this dispatcher's thread(s). */
    public abstract void dispatch(Runnable block);
}
