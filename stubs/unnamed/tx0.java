package unnamed;

// Stand-in for Play services' Tasks: ready-made tasks (d failed, e succeeded) and await, which
// blocks a background thread until a task ends.

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public final class tx0 {
    public static g21 d(Exception failure) {
        g21 task = new g21();
        task.setException(failure);
        return task;
    }

    public static g21 e(Object result) {
        g21 task = new g21();
        task.setResult(result);
        return task;
    }

    /** The task's result; its failure comes as ExecutionException, a cancellation as CancellationException. */
    public static Object await(g21 task) throws ExecutionException, InterruptedException {
        waitFor(task).await();
        return outcome(task);
    }

    private static CountDownLatch waitFor(g21 task) {
        Looper main = Looper.getMainLooper();
        if (main != null && Looper.myLooper() == main) {
            throw new IllegalStateException("await would block the main thread");
        }
        CountDownLatch latch = new CountDownLatch(1);
        task.addOnCompleteListener(Runnable::run, ended -> latch.countDown());
        return latch;
    }

    private static Object outcome(g21 task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new java.util.concurrent.CancellationException("the task was cancelled");
        }
        throw new ExecutionException(task.getException());
    }
}
