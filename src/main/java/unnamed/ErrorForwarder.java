package unnamed;

import java.util.ArrayList;

/**
 * Hands a failed billing connection to the waiting purchase call. kind 0 (playBuy): the purchase
 * fails with the connection's message. kind 1 (playOwnedTokens): the list fails, empty.
 */
public final class ErrorForwarder {
    public final int kind;
    public final PurchaseCallback callback;

    public ErrorForwarder(int kind, PurchaseCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    /** result: the BillingResult of the failed connection. */
    public void onResult(Object result) {
        String detail = result instanceof BillingResult ? ((BillingResult) result).debugMessage : null;
        switch (kind) {
            case 0:
                callback.onResult(null, "Google Play billing is not available"
                        + (detail != null && detail.length() != 0 ? " (" + detail + ")" : ""));
                return;
            case 1:
                callback.onResult(new ArrayList(), "Google Play could not list purchases");
                return;
            default:
                throw new IllegalStateException("ErrorForwarder kind " + kind);
        }
    }
}
