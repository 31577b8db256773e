/*
 * Exception carrying a Play services Status, passed straight to ApiExceptionBase.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusException extends ApiExceptionBase {
    public StatusException(Status status) {
        super(status);
    }
}
