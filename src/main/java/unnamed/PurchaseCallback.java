package unnamed;

import android.os.Looper;

import com.norvovel.antivirus.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies a Play purchase call on the main thread. kind 0 (playBuy): the purchase token, null
 * when the user cancelled, or the error "purchase_failed" with the message. kind 1
 * (playOwnedTokens): the owned tokens, or the error "billing" with the message and an empty list
 * as its details.
 */
public final class PurchaseCallback {
    public final MainActivity activity;
    public final BridgeResponder responder;
    public final int kind;

    public PurchaseCallback(MainActivity activity, BridgeResponder responder, int kind) {
        this.activity = activity;
        this.responder = responder;
        this.kind = kind;
    }

    public void onResult(Object value, String error) {
        Runnable reply;
        switch (kind) {
            case 0:
                reply = error != null
                        ? () -> responder.error("purchase_failed", error, null)
                        : () -> responder.success(value);
                break;
            case 1: {
                List tokens = value instanceof List ? (List) value : new ArrayList();
                reply = error != null
                        ? () -> responder.error("billing", error, tokens)
                        : () -> responder.success(tokens);
                break;
            }
            default:
                throw new IllegalStateException("PurchaseCallback kind " + kind);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            reply.run();
        } else {
            activity.mainHandler.post(reply);
        }
    }
}
