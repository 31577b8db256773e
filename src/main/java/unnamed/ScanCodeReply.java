/*
 * Sends a scan's result to the responder as text, with null staying null; any kind other than 0
 * throws instead of replying.
 */
package unnamed;

/** kind 0: replies the code a scan read, as text. */
public final class ScanCodeReply {
    public final BridgeResponder responder;
    public final int kind;

    public ScanCodeReply(BridgeResponder responder, int kind) {
        this.responder = responder;
        this.kind = kind;
    }

    public void onResult(Object result) {
        switch (kind) {
            case 0:
                responder.success(result == null ? null : result.toString());
                return;
            default:
                throw new IllegalStateException("ScanCodeReply kind " + kind);
        }
    }
}
