package unnamed;

// Stand-in for a kotlinx coroutines piece. The state of a job that is running with no handler registered: none was, or the only one was
// cancelled (detached).
public final class CancelledState {
    public static final CancelledState INSTANCE = new CancelledState();

    private CancelledState() {
    }
}
