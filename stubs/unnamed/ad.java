package unnamed;

// Stand-in for kotlinx's CoroutineDispatcher: a context element (under wf.g) that decides on
// which thread a coroutine's steps run.
public abstract class ad extends ContextElement {
    @Override
    public final Object key() {
        return wf.g;
    }

    /** Runs block later on this dispatcher's thread(s). */
    public abstract void dispatch(Runnable block);
}
