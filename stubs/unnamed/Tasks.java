package unnamed;

// Stand-in for Play services' Tasks: ready-made tasks (forException failed, forResult succeeded) and await, which
// blocks a background thread until a task ends.

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public final class Tasks {
    public static Task forException(Exception failure) {
        Task task = new Task();
        task.setException(failure);
        return task;
    }

    public static Task forResult(Object result) {
        Task task = new Task();
        task.setResult(result);
        return task;
    }

    /** The task's result; its failure comes as ExecutionException, a cancellation as CancellationException. */
    public static Object await(Task task) throws ExecutionException, InterruptedException {
        waitFor(task).await();
        return outcome(task);
    }

    private static CountDownLatch waitFor(Task task) {
        Looper main = Looper.getMainLooper();
        if (main != null && Looper.myLooper() == main) {
            throw new IllegalStateException("await would block the main thread");
        }
        CountDownLatch latch = new CountDownLatch(1);
        task.addOnCompleteListener(Runnable::run, ended -> latch.countDown());
        return latch;
    }

    private static Object outcome(Task task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new java.util.concurrent.CancellationException("the task was cancelled");
        }
        throw new ExecutionException(task.getException());
    }
}
