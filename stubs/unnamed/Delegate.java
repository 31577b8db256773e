package unnamed;

// Stand-in for a Kotlin coroutines piece. A suspend call waiting to be made: an Operation and its input. call(continuation) makes it; the
// Operation gives its answer at once or returns CoroutineSingletons.SUSPENDED and resumes the
// continuation later.
public final class Delegate {
    public final Operation operation;
    public final Object input;

    public Delegate(Operation operation, Object input) {
        this.operation = operation;
        this.input = input;
    }

    public Object call(Consumer continuation) {
        return operation.apply(input, continuation);
    }
}
