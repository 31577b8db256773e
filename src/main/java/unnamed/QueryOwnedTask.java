package unnamed;

/**
 * playOwnedTokens' work once billing is connected: asks the client for the owned subscriptions;
 * ShieldChannelHandler.onQueryPurchases turns the answer into the callback's reply.
 */
public final class QueryOwnedTask implements Runnable {
    public final PurchaseUpdateHandler handler;
    public final PurchaseCallback callback;

    public QueryOwnedTask(PurchaseUpdateHandler handler, PurchaseCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void query() {
        // The kind is not read by onQueryPurchases, which takes the target as the PurchaseCallback.
        handler.billingClient.queryOwnedSubscriptions(new ShieldChannelHandler(16, callback));
    }

    @Override
    public void run() {
        query();
    }
}
