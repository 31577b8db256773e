package unnamed;

// Stand-in for Play Billing's BillingClient. There is no Play Store here, so it answers unpaid: no
// subscription is owned and a launched purchase flow stays open without a purchase, unless a test's own
// call sets owned purchases (ownedSubscriptions), offers products (catalog) or finishes the open flow
// (finishFlow). Results reach the listeners the app passes, on the calling thread.

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClientImpl {
    /** Subscriptions the signed-in account owns. Empty: the app runs unpaid. */
    public static final List<Purchase> ownedSubscriptions = new ArrayList<>();
    /** Subscription products on offer: product id to its base plan ids. Empty until a test offers one. */
    public static final Map<String, List<String>> catalog = new HashMap<>();
    /** The response code a connection attempt gets (0 = OK; e.g. 3 = billing unavailable). */
    public static int setupResponseCode = 0;
    /** The client whose purchase flow is open, or null. */
    public static BillingClientImpl openFlowClient;

    public final PurchaseUpdateHandler listener;
    private boolean ready;

    /** The open flow's activity, product, offer token and obfuscated account id. */
    public Activity flowActivity;
    public String flowOfferToken;
    public String flowAccountId;

    public BillingClientImpl(PendingPurchasesConfig pendingConfig, Context context, BillingClientBuilder builder) {
        this(pendingConfig, context, null, builder);
    }

    public BillingClientImpl(PendingPurchasesConfig pendingConfig, Context context, PurchaseUpdateHandler listener,
                             BillingClientBuilder builder) {
        this.listener = listener;
    }

    /** Whether the client is connected. */
    public synchronized boolean isReady() {
        return ready;
    }

    /** Connects and tells the state listener how the setup went. */
    public void startConnection(ApiDefinition stateListener) {
        BillingResult result;
        synchronized (this) {
            ready = setupResponseCode == 0;
            result = new BillingResult(setupResponseCode, ready ? "" : "Billing service unavailable on device.");
        }
        stateListener.onBillingSetupFinished(result);
    }

    /** Ends the connection; an open purchase flow is dropped. */
    public synchronized void end() {
        ready = false;
        if (openFlowClient == this) {
            openFlowClient = null;
        }
    }

    private BillingResult notReady() {
        return new BillingResult(-1, "Service disconnected.");
    }

    /** Answers the product on offer under productId, or null details when it is not offered. */
    public void queryProductDetails(String productId, ProductDetails.Listener detailsListener) {
        if (!isReady()) {
            detailsListener.onProductDetailsResponse(notReady(), null);
            return;
        }
        List<String> basePlans;
        synchronized (BillingClientImpl.class) {
            basePlans = catalog.get(productId);
            basePlans = basePlans == null ? null : new ArrayList<>(basePlans);
        }
        detailsListener.onProductDetailsResponse(new BillingResult(0, ""),
                basePlans == null ? null : new ProductDetails(productId, basePlans));
    }

    /**
     * Opens the purchase sheet for one offer over the activity. The outcome comes later through the
     * listener's onPurchasesUpdated: at once when the product is already owned, otherwise when finishFlow
     * is called.
     */
    public BillingResult launchBillingFlow(Activity activity, ProductDetails details, String offerToken,
                                           String obfuscatedAccountId) {
        if (!isReady()) {
            return notReady();
        }
        if (activity == null || details == null) {
            return new BillingResult(5, "Activity and product details must be set.");
        }
        boolean offered = false;
        for (ProductDetails.Offer offer : details.offers) {
            offered |= offer.offerToken.equals(offerToken);
        }
        if (!offered) {
            return new BillingResult(5, "Offer token does not belong to the product.");
        }
        if (obfuscatedAccountId != null && obfuscatedAccountId.length() > 64) {
            return new BillingResult(5, "Obfuscated account id is longer than 64 characters.");
        }
        for (Purchase owned : ownedSnapshot()) {
            if (details.productId.equals(owned.json.optString("productId"))) {
                if (listener != null) {
                    listener.onPurchasesUpdated(new BillingResult(7, "Item is already owned."), null);
                }
                return new BillingResult(0, "");
            }
        }
        synchronized (BillingClientImpl.class) {
            flowActivity = activity;
            flowOfferToken = offerToken;
            flowAccountId = obfuscatedAccountId;
            openFlowClient = this;
        }
        return new BillingResult(0, "");
    }

    /**
     * A test's way to finish the open purchase flow: the result and purchases go to the client's
     * listener, and purchases made with code 0 become owned. False when no flow is open.
     */
    public static boolean finishFlow(int responseCode, List<Purchase> purchases) {
        BillingClientImpl client;
        synchronized (BillingClientImpl.class) {
            client = openFlowClient;
            if (client == null) {
                return false;
            }
            openFlowClient = null;
            if (responseCode == 0 && purchases != null) {
                ownedSubscriptions.addAll(purchases);
            }
        }
        if (client.listener != null) {
            client.listener.onPurchasesUpdated(new BillingResult(responseCode, ""), purchases);
        }
        return true;
    }

    /** Lists the owned subscriptions to the handler's onQueryPurchases. */
    public void queryOwnedSubscriptions(ShieldChannelHandler purchasesListener) {
        if (!isReady()) {
            purchasesListener.onQueryPurchases(new BillingResult(-1, "Service disconnected."), new ArrayList());
            return;
        }
        purchasesListener.onQueryPurchases(new BillingResult(0, ""), ownedSnapshot());
    }

    /** Marks the owned purchase with the params' token as acknowledged and answers the listener. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgeListener ackListener) {
        if (!isReady()) {
            ackListener.onAcknowledgePurchaseResponse(notReady());
            return;
        }
        BillingResult result = new BillingResult(8, "Item is not owned.");
        synchronized (BillingClientImpl.class) {
            for (Purchase owned : ownedSubscriptions) {
                if (params.token != null && params.token.equals(owned.getPurchaseToken())) {
                    try {
                        owned.json.put("acknowledged", true);
                        result = new BillingResult(0, "");
                    } catch (JSONException e) {
                        result = new BillingResult(6, e.getMessage());
                    }
                }
            }
        }
        ackListener.onAcknowledgePurchaseResponse(result);
    }

    private static synchronized List<Purchase> ownedSnapshot() {
        return new ArrayList<>(ownedSubscriptions);
    }
}
