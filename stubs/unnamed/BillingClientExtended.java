package unnamed;

// Stand-in for Play Billing's client built with extended (alternative billing) features: behaves as the
// plain client, since the stand-in has none of those features.

import android.content.Context;

public final class BillingClientExtended extends BillingClientImpl {
    public BillingClientExtended(PendingPurchasesConfig pendingConfig, Context context, BillingClientBuilder builder) {
        super(pendingConfig, context, builder);
    }

    public BillingClientExtended(PendingPurchasesConfig pendingConfig, Context context, PurchaseUpdateHandler listener,
                                 BillingClientBuilder builder) {
        super(pendingConfig, context, listener, builder);
    }
}
