package unnamed;

// Stand-in for Play services' TaskExecutors: MAIN_THREAD is the main-thread executor.
public final class TaskExecutors {
    public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();
}
