package unnamed;

// Stand-in for kotlinx's Dispatchers: DEFAULT is the default dispatcher (a shared pool of background
// threads), MAIN runs on the main thread's looper.

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Dispatchers extends CoroutineDispatcher {
    public static final Dispatchers DEFAULT = new Dispatchers(defaultPool());
    public static final Dispatchers MAIN = new Dispatchers(block -> new Handler(Looper.getMainLooper()).post(block));

    private final Executor executor;

    public Dispatchers(Executor executor) {
        this.executor = executor;
    }

    private static ExecutorService defaultPool() {
        AtomicInteger count = new AtomicInteger();
        // A fixed pool whose threads never time out, unlike kotlinx's Default scheduler, whose
        // idle workers end after a keep-alive.
        return Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), r -> {
            Thread thread = new Thread(r, "dispatcher-worker-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public void dispatch(Runnable block) {
        executor.execute(block);
    }
}
