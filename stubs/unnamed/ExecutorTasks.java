package unnamed;

// Stand-in for Play services' background task executor: execute runs work off the main thread.

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorTasks {
    private static final AtomicInteger COUNT = new AtomicInteger();
    public static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "tasks-" + COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }
}
