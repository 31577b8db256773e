package unnamed;

// Stand-in for kotlinx's AbstractCoroutine: a job (the child of the job in the parent context)
// that runs a block as its body and ends when the body's outcome comes back through resumeWith.
// Its context is the parent context with this job in it.

import java.util.concurrent.CancellationException;

public abstract class e extends JobState implements ContinuationBase, ja {
    public final qa context;

    public e(qa parentContext, boolean active) {
        super((JobState) parentContext.get(JobKey.INSTANCE));
        this.context = parentContext.f(this);
    }

    @Override
    public final qa getContext() {
        return context;
    }

    @Override
    public final qa a() {
        return context;
    }

    /**
     * Starts block with this coroutine as its completion. Mode 1 runs the first step on the
     * context's dispatcher (on the calling thread when the context has none); any other mode runs
     * it at once on the calling thread. The first step gets receiver as its result.
     */
    public final void O(int mode, Object receiver, Consumer block) {
        if (block.completion == null) block.completion = this;
        ad dispatcher = (ad) context.get(wf.g);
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
