package unnamed;

/**
 * Turns a (result, error) pair into the channel reply: an error message gives an error reply,
 * otherwise the result is the success value. kind 0: the googleSignIn reply (error code
 * "sign_in_failed"); kind 1: the theftLocate reply (error code "location_unavailable").
 */
public final class ResultOrErrorReply {
    public final BridgeResponder responder;
    public final int kind;

    public ResultOrErrorReply(BridgeResponder responder, int kind) {
        this.responder = responder;
        this.kind = kind;
    }

    public void onResult(Object result, String error) {
        if (error != null) {
            responder.error(kind == 0 ? "sign_in_failed" : "location_unavailable", error, null);
        } else {
            responder.success(result);
        }
    }
}
