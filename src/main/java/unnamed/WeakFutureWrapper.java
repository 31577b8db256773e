/*
 * Exposes a FutureDelegate as a ListenableFuture, forwarding listeners, results and completion to
 * it, while holding the owning FutureOwner only weakly. A successful cancel also clears the
 * owner's input future and callback and sets its output future to null.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakFutureWrapper implements ListenableFuture {
    public final FutureDelegate future = new FutureDelegate(this);
    /**
     * Weak so this wrapper does not keep the owner reachable.
     */
    public final WeakReference<FutureOwner> ownerRef;

    public WeakFutureWrapper(FutureOwner owner) {
        this.ownerRef = new WeakReference<FutureOwner>(owner);
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        this.future.addListener(listener, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        final FutureOwner owner = this.ownerRef.get();
        boolean cancelled = this.future.cancel(mayInterruptIfRunning);
        // Owner cleanup runs only when this call actually cancelled the delegate and the owner has
        // not been collected.
        if (cancelled && owner != null) {
            owner.inputFuture = null;
            owner.callback = null;
            owner.outputFuture.set(null);
        }
        return cancelled;
    }

    @Override
    public final boolean isCancelled() {
        // Reads the delegate's stored value directly: cancelled means it holds a
        // CancellationState.
        return this.future.value instanceof CancellationState;
    }

    @Override
    public final boolean isDone() {
        return this.future.isDone();
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return this.future.get();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.future.get(timeout, unit);
    }

    @Override
    public final String toString() {
        return this.future.toString();
    }
}
