/*
 * Base for results; extractError returns the exception carried by an ErrorResult, and null for any
 * other value, including null.
 */
package unnamed;

import java.io.Serializable;

public abstract class Result implements Serializable {

    public abstract boolean isSuccess();
    public abstract Object getValue();

    public static final Throwable extractError(Object value) {
        return value instanceof unnamed.ErrorResult ? ((unnamed.ErrorResult)value).exception : null;
    }
}
