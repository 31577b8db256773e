package unnamed;

// Stand-in for Kotlin's function type used as a handler. A handler told of a value (a job's cancellation cause, a failure, a value to test).
public interface Notifier {
    Object apply(Object value);
}
