package unnamed;

// Stand-in for Play services' Task: set once with a result, a failure or a cancellation; the
// listeners added through addOnSuccessListener, addOnFailureListener, addOnCanceledListener and
// addOnCompleteListener each run on their executor once the task has ended, whether they were
// added before or after.

import java.util.ArrayDeque;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public class Task {
    public final Object lock = new Object();
    /** Listeners waiting for the end of this task; notifyListeners() hands them the task once it has ended. */
    public final Queue listeners = new Queue();
    private boolean complete;
    private boolean canceled;
    private Object result;
    private Exception exception;

    public final boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** The result; throws while the task runs, when it was cancelled and (wrapped) when it failed. */
    public final Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("the task is still running");
            }
            if (canceled) {
                throw new CancellationException("the task was cancelled");
            }
            if (exception != null) {
                throw new ExecutionFailure(exception);
            }
            return result;
        }
    }

    public final Task addOnSuccessListener(Executor executor, final SuccessListener listener) {
        return listen(new Entry(executor) {
            @Override
            public void onEnd(Task task) {
                if (task.isSuccessful()) {
                    listener.onSuccess(task.result);
                }
            }
        });
    }

    public final Task addOnFailureListener(Executor executor, final FailureListener listener) {
        return listen(new Entry(executor) {
            @Override
            public void onEnd(Task task) {
                Exception failure = task.getException();
                if (failure != null) {
                    listener.onFailure(failure);
                }
            }
        });
    }

    public final Task addOnCanceledListener(Executor executor, final CanceledListener listener) {
        return listen(new Entry(executor) {
            @Override
            public void onEnd(Task task) {
                if (task.isCanceled()) {
                    listener.onCanceled();
                }
            }
        });
    }

    public final Task addOnCompleteListener(Executor executor, final CompleteListener listener) {
        return listen(new Entry(executor) {
            @Override
            public void onEnd(Task task) {
                listener.onComplete(task);
            }
        });
    }

    private Task listen(Entry entry) {
        listeners.add(entry);
        notifyListeners();
        return this;
    }

    public final void setResult(Object value) {
        if (!trySetResult(value)) {
            throw new IllegalStateException("the task has already ended");
        }
    }

    public final void setException(Exception failure) {
        if (!trySetException(failure)) {
            throw new IllegalStateException("the task has already ended");
        }
    }

    public final boolean trySetResult(Object value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
        }
        listeners.flush(this);
        return true;
    }

    public final boolean trySetException(Exception failure) {
        if (failure == null) {
            throw new NullPointerException("no exception given");
        }
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = failure;
        }
        listeners.flush(this);
        return true;
    }

    public final boolean tryCancel() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
        }
        listeners.flush(this);
        return true;
    }

    /** Hands the task to its waiting listeners when it has ended; does nothing while it runs. */
    public final void notifyListeners() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.flush(this);
    }

    /** What getResult throws for a failed task; the cause is the task's exception. */
    public static final class ExecutionFailure extends RuntimeException {
        public ExecutionFailure(Exception cause) {
            super(cause);
        }
    }

    /** A listener waiting in a task's queue; onEnd runs on its executor once the task has ended. */
    public abstract static class Entry {
        public final Executor executor;

        public Entry(Executor executor) {
            this.executor = executor;
        }

        public abstract void onEnd(Task task);
    }

    /** Listeners in the order they were added; each is handed the ended task once. */
    public static final class Queue {
        private final ArrayDeque<Entry> waiting = new ArrayDeque<>();
        private boolean flushing;

        public void add(Entry entry) {
            synchronized (this) {
                waiting.add(entry);
            }
        }

        /** Hands task to every waiting listener (called once task has ended). */
        public void flush(final Task task) {
            synchronized (this) {
                if (flushing) {
                    return;
                }
                flushing = true;
            }
            while (true) {
                final Entry entry;
                synchronized (this) {
                    entry = waiting.poll();
                    if (entry == null) {
                        flushing = false;
                        return;
                    }
                }
                entry.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        entry.onEnd(task);
                    }
                });
            }
        }
    }
}
