package unnamed;

// Stand-in for Guava's AbstractFuture (the resolvable future behind androidx's SafeFuture). value
// is null while pending, then set once: the result (NULL for null), a FailureHolder or a
// CancellationState. Threads blocked in get wait as a stack of Waiters; listeners run once done.

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.concurrent.locks.LockSupport;

public final class FutureDelegate implements ListenableFuture {
    private static final Object NULL = new Object();
    private static final AtomicReferenceFieldUpdater<FutureDelegate, Object> VALUE =
            AtomicReferenceFieldUpdater.newUpdater(FutureDelegate.class, Object.class, "value");
    private static final AtomicReferenceFieldUpdater<FutureDelegate, Waiter> WAITERS =
            AtomicReferenceFieldUpdater.newUpdater(FutureDelegate.class, Waiter.class, "waiters");

    public volatile Object value;
    private volatile Waiter waiters;
    private List<Object[]> listeners = new ArrayList<>();

    public FutureDelegate(WeakFutureWrapper wrapper) {
    }

    public boolean set(Object result) {
        return complete(result == null ? NULL : result);
    }

    public boolean setException(Throwable failure) {
        return complete(new FailureHolder(failure));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // This stub always records a cancellation cause, which get then reports. Guava's
        // AbstractFuture by default stores a shared cancellation with no cause unless cause
        // generation is switched on.
        return complete(new CancellationState(mayInterruptIfRunning, new CancellationException("cancelled by cancel()")));
    }

    @Override
    public boolean isCancelled() {
        return value instanceof CancellationState;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        listener.getClass();
        executor.getClass();
        synchronized (this) {
            if (listeners != null) {
                listeners.add(new Object[]{listener, executor});
                return;
            }
        }
        run(listener, executor);
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        try {
            return await(false, 0L);
        } catch (TimeoutException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return await(true, unit.toNanos(timeout));
    }

    private Object await(boolean timed, long nanos) throws InterruptedException, ExecutionException, TimeoutException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        Object current = value;
        if (current != null) {
            return report(current);
        }
        long deadline = timed ? System.nanoTime() + nanos : 0L;
        Waiter node = new Waiter();
        Waiter head = waiters;
        while (head != Waiter.NONE) {
            ThreadRegistry.atomicHelper.setNext(node, head);
            if (WAITERS.compareAndSet(this, head, node)) {
                while (true) {
                    if (timed) {
                        long left = deadline - System.nanoTime();
                        if (left <= 0) {
                            // A waiter that times out or is interrupted only clears its owner and
                            // stays on the stack until completion, whereas Guava unlinks it from
                            // the stack at once.
                            node.owner = null;
                            current = value;
                            if (current != null) {
                                return report(current);
                            }
                            throw new TimeoutException("no result within " + nanos + " ns");
                        }
                        // This stub parks even when very little time remains, whereas Guava spins
                        // instead of parking once less than about a microsecond is left.
                        LockSupport.parkNanos(this, left);
                    } else {
                        LockSupport.park(this);
                    }
                    if (Thread.interrupted()) {
                        node.owner = null;
                        throw new InterruptedException();
                    }
                    current = value;
                    if (current != null) {
                        return report(current);
                    }
                }
            }
            head = waiters;
        }
        // completed meanwhile: the waiter stack is closed
        return report(value);
    }

    private static Object report(Object state) throws ExecutionException {
        if (state instanceof CancellationState) {
            CancellationException cancelled = new CancellationException("the future was cancelled");
            cancelled.initCause(((CancellationState) state).cause);
            throw cancelled;
        }
        if (state instanceof FailureHolder) {
            throw new ExecutionException(((FailureHolder) state).failure);
        }
        return state == NULL ? null : state;
    }

    private boolean complete(Object state) {
        if (!VALUE.compareAndSet(this, null, state)) {
            return false;
        }
        for (Waiter node = WAITERS.getAndSet(this, Waiter.NONE); node != null && node != Waiter.NONE; node = node.next) {
            Thread thread = node.owner;
            if (thread != null) {
                node.owner = null;
                LockSupport.unpark(thread);
            }
        }
        List<Object[]> done;
        synchronized (this) {
            done = listeners;
            listeners = null;
        }
        for (Object[] entry : done) {
            run((Runnable) entry[0], (Executor) entry[1]);
        }
        return true;
    }

    private static void run(Runnable listener, Executor executor) {
        try {
            executor.execute(listener);
        } catch (RuntimeException e) {
            LogUtil.log("FutureDelegate", "listener " + listener + " failed on " + executor, e);
        }
    }

    @Override
    public String toString() {
        Object state = value;
        String status;
        if (state == null) {
            status = "PENDING";
        } else if (state instanceof CancellationState) {
            status = "CANCELLED";
        } else if (state instanceof FailureHolder) {
            status = "FAILURE, cause=[" + ((FailureHolder) state).failure + "]";
        } else {
            status = "SUCCESS, result=[" + (state == NULL ? null : state) + "]";
        }
        return super.toString() + "[status=" + status + "]";
    }
}
