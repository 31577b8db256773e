package unnamed;

// Stand-in for Play services' ApiException: a failed API call, carrying its Status.

import com.google.android.gms.common.api.Status;

public class ApiExceptionBase extends Exception {
    public final Status status;

    public ApiExceptionBase(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
