package unnamed;

// Stand-in for Kotlin's Continuation: where a suspended computation goes on. resumeWith takes its
// outcome: a value, or a failure made by CoroutineSingletons.failure.
public interface ContinuationBase {
    CoroutineContext getContext();

    void resumeWith(Object outcome);
}
