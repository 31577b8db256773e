/*
 * Wraps a non-null Throwable as a failure result; FAILURE is one shared instance carrying a
 * FutureException.
 */
package unnamed;

import java.util.Objects;

public final class FailureHolder {
    public static final FailureHolder FAILURE = new FailureHolder(new FutureException("Failure occurred while trying to finish a future."));
    public final Throwable failure;

    public FailureHolder(Throwable failure) {
        Objects.requireNonNull(failure);
        this.failure = failure;
    }
}
