package unnamed;

/**
 * Replies a failed or cancelled code scan. A scanner failure carries its error code as the
 * reply's code (e.g. "207": the scanner is not supported by the installed Play services,
 * "201": the scan ended without a code); any other failure is "scan_failed". A cancelled scan
 * replies null: no code.
 */
public final class ScanErrorListener implements FailureListener, CanceledListener {
    public final BridgeResponder responder;

    public ScanErrorListener(BridgeResponder responder) {
        this.responder = responder;
    }

    @Override
    public void onFailure(Exception exception) {
        Throwable cause = exception;
        while (!(cause instanceof MlKitException) && cause != null && cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        if (cause instanceof MlKitException) {
            responder.error(String.valueOf(((MlKitException) cause).code), cause.getMessage(), null);
        } else {
            responder.error("scan_failed", exception.getMessage(), null);
        }
    }

    @Override
    public void onCanceled() {
        responder.success(null);
    }
}
