package unnamed;

// Stand-in for the Dart side's view of a platform reply: what the app answered to one call sent
// through MessageBus.send. A reply is given once; a second one is a fault, as in Flutter.
public final class ChannelReply implements BridgeResponder {
    public volatile boolean done;
    /** "success", "error" or "notImplemented". */
    public String status;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public Object errorDetails;

    @Override
    public synchronized void success(Object result) {
        begin();
        value = result;
        finish("success");
    }

    @Override
    public synchronized void error(String code, String message, Object details) {
        begin();
        errorCode = code;
        errorMessage = message;
        errorDetails = details;
        finish("error");
    }

    @Override
    public synchronized void notImplemented() {
        begin();
        finish("notImplemented");
    }

    private void begin() {
        if (done) {
            throw new IllegalStateException("this call was answered before");
        }
    }

    private void finish(String outcome) {
        status = outcome;
        done = true;
    }

    @Override
    public String toString() {
        switch (String.valueOf(status)) {
            case "success":
                return String.valueOf(value);
            case "error":
                return "error " + errorCode + ": " + errorMessage;
            case "notImplemented":
                return "not implemented";
            default:
                return "(no reply)";
        }
    }
}
