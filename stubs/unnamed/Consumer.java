package unnamed;

// Stand-in for Kotlin's ContinuationImpl, the base of a suspend function's state machine (and of a
// suspend block such as a coroutine's body). resume(result) runs the next step with the result of
// the last suspension; it returns CoroutineSingletons.SUSPENDED when it suspends again (and later
// has resumeWith called), or its final outcome, which goes to completion.
public abstract class Consumer implements ContinuationBase {
    /** Where the outcome goes; a coroutine's start sets it on a block made without one. */
    public ContinuationBase completion;

    protected Consumer(ContinuationBase completion) {
        this.completion = completion;
    }

    /**
     * Runs the next step. result is the value (or failure: see CoroutineSingletons.exceptionOf) the
     * last suspension ended with.
     */
    public abstract Object resume(Object result);

    @Override
    public CoroutineContext getContext() {
        return completion != null ? completion.getContext() : EmptyCoroutineContext.INSTANCE;
    }

    /**
     * Runs the next step on the calling thread and hands a final outcome on to completion. When the
     * context's job has been cancelled, the step is not run: the completion gets the cancellation.
     */
    @Override
    public final void resumeWith(Object outcome) {
        Consumer current = this;
        while (true) {
            Object job = current.getContext().get(JobKey.INSTANCE);
            if (job instanceof JobState && ((JobState) job).isCancelled()) {
                outcome = CoroutineSingletons.failure(((JobState) job).getCancellationCause());
            } else {
                try {
                    outcome = current.resume(outcome);
                    if (outcome == CoroutineSingletons.SUSPENDED) return;
                } catch (Throwable t) {
                    outcome = CoroutineSingletons.failure(t);
                }
            }
            ContinuationBase next = current.completion;
            if (next instanceof Consumer) {
                // A calling state machine goes on in this loop rather than deeper in the stack.
                current = (Consumer) next;
            } else {
                if (next != null) next.resumeWith(outcome);
                return;
            }
        }
    }
}
