package unnamed;

// Stand-in for Guava's internal failure marker: a Throwable without a stack trace, for a future
// that could not be finished.
public final class FutureException extends Throwable {
    public FutureException(String message) {
        super(message);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
