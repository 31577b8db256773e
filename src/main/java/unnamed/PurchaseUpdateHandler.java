/*
 * Creates a billing client that reports purchase updates back to this handler. Each update is then
 * turned into a single result on the waiting callback: a purchase token on success, or null with a
 * user-facing message. Unacknowledged purchases are acknowledged in the background while the token
 * is returned at once.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class PurchaseUpdateHandler {
    /**
     * One-shot receiver; onPurchasesUpdated clears it before use, and updates arriving while it is
     * null are dropped.
     */
    public PurchaseCallback pendingCallback;
    public final Context appContext;
    public final BillingClientImpl billingClient;

    public PurchaseUpdateHandler(Context appContext) {
        this.appContext = appContext;
        BillingClientBuilder builder = new BillingClientBuilder(appContext);
        builder.listener = this;
        builder.pendingConfig = new PendingPurchasesConfig(8);
        if (builder.listener == null) {
            Asserts.fail("Please provide a valid listener for purchases updates.");
            throw null;
        }
        if (builder.pendingConfig == null) {
            Asserts.fail("Pending purchases for one-time products must be supported.");
            throw null;
        }
        builder.pendingConfig.getClass();
        // The listener was just set, so one of the listener-taking constructors runs, the extended
        // client when useExtended() is true.
        this.billingClient = builder.listener == null ? builder.useExtended() ? new BillingClientExtended(builder.pendingConfig, appContext, builder)
                : new BillingClientImpl(builder.pendingConfig, appContext, builder) : builder.useExtended() ? new BillingClientExtended(builder.pendingConfig, appContext, builder.listener, builder)
                : new BillingClientImpl(builder.pendingConfig, appContext, builder.listener, builder);
    }

    public final void onPurchasesUpdated(BillingResult r, List list) {
        PurchaseCallback cb = pendingCallback;
        if (cb != null) {
            // Cleared before the callback runs, so a callback set again from inside onResult is
            // kept for the next update.
            pendingCallback = null;
            switch (r.responseCode) {
                case 7:
                    cb.onResult(null, "You already have this plan. Use \"Restore purchases\".");
                    return;
                case 0:
                    // Take the first purchase that is not in the pending state (4).
                    Purchase purchase = null;
                    if (list != null) {
                        for (Object item : list) {
                            // A missing purchaseState defaults to 1 and so counts as not pending.
                            if (((Purchase) item).json.optInt("purchaseState", 1) != 4) {
                                purchase = (Purchase) item;
                                break;
                            }
                        }
                    }

                    // A null or empty list, or one where every purchase is pending, lands here.
                    if (purchase == null) {
                        cb.onResult(null, "The payment is pending. Your plan starts when it completes.");
                        return;
                    }

                    final AcknowledgeListener acknowledgeListener;
                    // A missing acknowledged field counts as true, so no acknowledgement is sent.
                    if (!purchase.json.optBoolean("acknowledged", true)) {
                        String purchaseToken = purchase.getPurchaseToken();
                        if (purchaseToken == null) {
                            Asserts.fail("Purchase token must be set");
                            return;
                        }
                        AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
                        params.token = purchaseToken;
                        acknowledgeListener = new AcknowledgeListener(4);
                        // Acknowledgement runs without waiting; the token below is reported
                        // regardless of its outcome.
                        billingClient.acknowledgePurchase(params, acknowledgeListener);
                    }
                    cb.onResult(purchase.getPurchaseToken(), null);
                    return;
                case 1:
                    // Code 1 reports neither a token nor a message.
                    cb.onResult(null, null);
                    return;
                default:
                    cb.onResult(null, "The purchase did not go through (" + r.debugMessage + ")");
            }
        }
    }
}
