package unnamed;

// Stand-in for Play services' ApiException: a failed API call, carrying its Status.

import com.google.android.gms.common.api.Status;

public class ApiExceptionBase extends Exception {
    public ApiExceptionBase(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
    }
}
