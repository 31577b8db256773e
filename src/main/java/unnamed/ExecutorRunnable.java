package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Runs a task with behaviour chosen by mode. Modes 1, 0, 2 and 3 are handled explicitly, and every
 * other value queues the task on the current thread.
 */
public final class ExecutorRunnable implements Runnable {
    public final int mode;
    public final Runnable task;

    public ExecutorRunnable(Runnable task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                task.run();
                break;

            // Exceptions are logged and swallowed; Errors still propagate.
            case 0:
                try {
                    task.run();
                } catch (Exception ex) {
                    LogUtil.log("Executor", "Background execution failure.", ex);
                }
                break;

            case 2:
                // Priority 0 is THREAD_PRIORITY_DEFAULT.
                android.os.Process.setThreadPriority(0);
                task.run();
                break;

            case 3:
                // Installs a fresh queue for this thread. The default mode reads this queue and
                // checks that it is not null.
                TaskQueueHolder.queue.set(new ArrayDeque());
                task.run();
                break;

            default: {
                Runnable runnable = task;
                Deque deque = (Deque) TaskQueueHolder.queue.get();
                Preconditions.checkNotNull(deque);
                deque.add(runnable);
                // Only the task that found the queue empty drains it. Tasks submitted while it
                // runs are appended and run afterwards in order, instead of recursing. A task that
                // throws empties the queue, so that the next task submitted drains it again.
                if (deque.size() <= 1) {
                    do {
                        try {
                            runnable.run();
                        } catch (Throwable t) {
                            deque.clear();
                            throw t;
                        }
                        deque.removeFirst();
                        runnable = (Runnable) deque.peekFirst();
                    } while (runnable != null);
                }
                break;
            }
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 1:
                return task.toString();
            default:
                return super.toString();
        }
    }
}
