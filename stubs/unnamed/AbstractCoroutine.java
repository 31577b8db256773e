package unnamed;

// Stand-in for kotlinx's AbstractCoroutine: a job (the child of the job in the parent context)
// that runs a block as its body and ends when the body's outcome comes back through resumeWith.
// Its context is the parent context with this job in it.

import java.util.concurrent.CancellationException;

public abstract class AbstractCoroutine extends JobState implements ContinuationBase, CoroutineScope {
    public final CoroutineContext context;

    public AbstractCoroutine(CoroutineContext parentContext, boolean active) {
        super((JobState) parentContext.get(JobKey.INSTANCE));
        this.context = parentContext.plus(this);
    }

    @Override
    public final CoroutineContext getContext() {
        return context;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return context;
    }

    /**
     * Starts block with this coroutine as its completion. Mode 1 runs the first step on the
     * context's dispatcher (on the calling thread when the context has none); any other mode runs
     * it at once on the calling thread. The first step gets receiver as its result.
     */
    public final void start(int mode, Object receiver, Consumer block) {
        if (block.completion == null) block.completion = this;
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) context.get(ContinuationInterceptorKey.INSTANCE);
        Runnable start = () -> block.resumeWith(receiver);
        if (mode == 1 && dispatcher != null) {
            dispatcher.dispatch(start);
        } else {
            start.run();
        }
    }

    /** The body's outcome: a value completes the job, a failure cancels it. */
    @Override
    public final void resumeWith(Object outcome) {
        Throwable failure = CoroutineSingletons.exceptionOf(outcome);
        if (failure == null) {
            complete();
        } else if (finish(failure) && !(failure instanceof CancellationException)) {
            onFailure(failure);
        }
    }

    /** Told of a failure of the body that was not a cancellation. */
    protected abstract void onFailure(Throwable exception);
}
