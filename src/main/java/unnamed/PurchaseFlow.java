package unnamed;

import com.norvovel.antivirus.MainActivity;

/**
 * playBuy's work once billing is connected: finds the product's offer for the base plan, leaves
 * the callback pending on the handler and launches the purchase over the activity, with the
 * account id as the obfuscated account id. The outcome reaches the callback through
 * PurchaseUpdateHandler.onPurchasesUpdated; a plan that is not offered, or a launch the client
 * refuses, fails at once.
 */
public final class PurchaseFlow implements Runnable {
    public final String productId;
    public final PurchaseUpdateHandler handler;
    public final PurchaseCallback callback;
    public final String accountId;
    public final MainActivity activity;
    public final String basePlanId;

    public PurchaseFlow(String productId, PurchaseUpdateHandler handler, PurchaseCallback callback, String accountId,
                        MainActivity activity, String basePlanId) {
        this.productId = productId;
        this.handler = handler;
        this.callback = callback;
        this.accountId = accountId;
        this.activity = activity;
        this.basePlanId = basePlanId;
    }

    public void launch() {
        final BillingClientImpl client = handler.billingClient;
        client.queryProductDetails(productId, (result, details) -> {
            if (result.responseCode != 0) {
                callback.onResult(null, "Google Play could not load the plan (" + result.debugMessage + ")");
                return;
            }
            ProductDetails.Offer offer = null;
            if (details != null) {
                for (ProductDetails.Offer candidate : details.offers) {
                    if (basePlanId.equals(candidate.basePlanId)) {
                        offer = candidate;
                        break;
                    }
                }
            }
            if (offer == null) {
                callback.onResult(null, "This plan is not available on Google Play");
                return;
            }
            if (handler.pendingCallback != null) {
                callback.onResult(null, "A purchase is already in progress");
                return;
            }
            // Set before the launch: an already-owned product is answered during the launch.
            handler.pendingCallback = callback;
            BillingResult launched = client.launchBillingFlow(activity, details, offer.offerToken, accountId);
            if (launched.responseCode != 0) {
                if (handler.pendingCallback == callback) {
                    handler.pendingCallback = null;
                }
                callback.onResult(null, "The purchase did not go through (" + launched.debugMessage + ")");
            }
        });
    }

    @Override
    public void run() {
        launch();
    }
}
