package unnamed;

// Stand-in for Kotlin's coroutine intrinsics: the SUSPENDED marker, the failure outcome, and
// execute, a suspend function that makes an Operation's call and gives back its answer.
public final class CoroutineSingletons {
    /** Returned by a step or call that has suspended and will resume its continuation later. */
    public static final Object SUSPENDED = new Object();

    private static final class Failure {
        final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /** The outcome of a computation that failed with exception. */
    public static Object failure(Throwable exception) {
        return new Failure(exception);
    }

    /** The exception of a failure outcome, or null for a value. */
    public static Throwable exceptionOf(Object outcome) {
        return outcome instanceof Failure ? ((Failure) outcome).exception : null;
    }

    /** Throws the exception of a failure outcome; does nothing for a value. */
    public static void throwOnFailure(Object outcome) {
        if (outcome instanceof Failure) {
            Throwable t = ((Failure) outcome).exception;
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            throw new RuntimeException(t);
        }
    }

    /**
     * Suspend function: calls operation with input and gives back its answer. Called with a fresh
     * continuation it starts (the state machine is a new ContinuationState); called with a
     * ContinuationState whose label has the sign bit set (see ContinuationState.resume), it goes on
     * from there, operation and input being unused.
     */
    public static Object execute(Object operation, Object input, ContinuationBase continuation) {
        ContinuationState state;
        if (continuation instanceof ContinuationState && (((ContinuationState) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (ContinuationState) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new ContinuationState(continuation);
        }
        switch (state.label) {
            case 0: {
                state.delegate = new Delegate((Operation) operation, input);
                state.label = 1;
                Object answer = state.delegate.call(state);
                if (answer == SUSPENDED) return SUSPENDED;
                throwOnFailure(answer);
                return answer;
            }
            case 1: {
                Object answer = state.result;
                throwOnFailure(answer);
                return answer;
            }
            default:
                throw new IllegalStateException("resumed at an unknown step " + state.label);
        }
    }
}
