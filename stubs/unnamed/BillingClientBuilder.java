package unnamed;

// Stand-in for Play Billing's BillingClient.Builder: collects the context, the purchases-updated listener
// and the pending-purchases setting before a client is built.

import android.content.Context;

public final class BillingClientBuilder {
    public PurchaseUpdateHandler listener;
    public PendingPurchasesConfig pendingConfig;
    /** Whether the extended client (alternative billing features) was asked for; the app never asks. */
    public boolean extended;

    public BillingClientBuilder(Context context) {
    }

    public boolean useExtended() {
        return extended;
    }
}
