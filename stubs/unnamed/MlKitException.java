package unnamed;

// Stand-in for ML Kit's MlKitException: a failure with an ML Kit error code (207: the code
// scanner is unavailable; 201: the scan ended without a code).
public final class MlKitException extends Exception {
    public final int code;

    public MlKitException(String message, int code) {
        super(message);
        this.code = code;
    }
}
