package unnamed;

// Stand-in for kotlinx's StandaloneCoroutine (what launch makes): a failure of its body goes to
// the thread's uncaught exception handler, as nobody waits for its result.
public final class StandaloneCoroutine extends AbstractCoroutine {
    public StandaloneCoroutine(CoroutineContext parentContext, boolean active) {
        super(parentContext, active);
    }

    @Override
    protected void onFailure(Throwable exception) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, exception);
        }
    }
}
