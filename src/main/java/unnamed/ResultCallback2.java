package unnamed;

/** kind 0: replies the code a scan read, as text. */
public final class ResultCallback2 {
    public final BridgeResponder responder;
    public final int kind;

    public ResultCallback2(BridgeResponder responder, int kind) {
        this.responder = responder;
        this.kind = kind;
    }

    public void onResult(Object result) {
        switch (kind) {
            case 0:
                responder.success(result == null ? null : result.toString());
                return;
            default:
                throw new IllegalStateException("ResultCallback2 kind " + kind);
        }
    }
}
