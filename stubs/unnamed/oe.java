package unnamed;

// Stand-in for kotlinx's Dispatchers: a is the default dispatcher (a shared pool of background
// threads), main runs on the main thread's looper.

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class oe extends ad {
    public static final oe a = new oe(defaultPool());
    public static final oe main = new oe(block -> new Handler(Looper.getMainLooper()).post(block));

    private final Executor executor;

    public oe(Executor executor) {
        this.executor = executor;
    }

    private static ExecutorService defaultPool() {
        AtomicInteger count = new AtomicInteger();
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
