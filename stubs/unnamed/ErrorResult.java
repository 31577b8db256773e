package unnamed;

// Stand-in for Kotlin's Result.Failure: the failed outcome of a Result, holding its exception.

import java.io.Serializable;

public final class ErrorResult implements Serializable {
    public final Throwable exception;

    public ErrorResult(Throwable exception) {
        this.exception = exception;
    }
}
