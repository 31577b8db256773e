package unnamed;

// Stand-in for Guava's AbstractFuture.Cancellation: the value of a cancelled future.

import java.util.concurrent.CancellationException;

public final class CancellationState {
    public final CancellationException cause;

    public CancellationState(boolean wasInterrupted, CancellationException cause) {
        this.cause = cause;
    }
}
