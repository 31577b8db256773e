/*
 * Tests subscription buying and owned-purchase queries over the platform channel, against a
 * billing client whose static fields set what it offers, what it owns and whether setup succeeds.
 * start() clears that static state before each test because it outlives test instances. A buy
 * opens one flow, and its reply stays open until finishFlow or a purchase update answers it.
 * PurchaseUpdateHandler turns billing response codes and purchases into replies.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.norvovel.antivirus.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    MainActivity activity;
    MessageBus bus;

    @Before
    public void start() {
        // These static fields are shared across tests, and resetting them keeps one test's
        // catalog, purchases or open flow out of the next.
        BillingClientImpl.ownedSubscriptions.clear();
        BillingClientImpl.catalog.clear();
        BillingClientImpl.openFlowClient = null;
        BillingClientImpl.setupResponseCode = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bus = activity.flutterEngine.info.messenger;
    }

    ChannelReply call(String method, Object args) {
        return Channels.call(bus, "norvovel/platform", method, args);
    }

    /**
     * Builds buy arguments for the premium product with the given base plan and account id.
     */
    static Map<String, Object> buy(String plan) {
        return Map.of("productId", "premium", "basePlanId", plan, "accountId", "acct-7");
    }

    /**
     * Builds a purchase from JSON; in these tests state 1 is used for paid and 4 for pending.
     */
    static Purchase purchase(String token, int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"purchaseToken\":\"" + token + "\",\"productId\":\"premium\",\"purchaseState\":"
                + state + ",\"acknowledged\":" + acknowledged + "}");
    }

    @Test
    public void buyRunsOneFlowAtATimeAgainstTheUnpaidStandIn() {
        // Billing reports unavailable here, and with an empty catalog a buy fails.
        assertEquals(Boolean.FALSE, call("playBillingAvailable", null).value);
        // Nothing is on offer: the stand-in's unpaid answer.
        assertEquals("purchase_failed", call("playBuy", buy("monthly")).errorCode);

        BillingClientImpl.catalog.put("premium", List.of("monthly", "yearly"));
        // bus.send returns at once, so the reply can be checked while the flow is still open.
        ChannelReply pending = bus.send("norvovel/platform", "playBuy", buy("yearly"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pending.done);
        BillingClientImpl flow = BillingClientImpl.openFlowClient;
        assertEquals("acct-7", flow.flowAccountId);
        // The offer token joins product and plan with a colon, as in premium:yearly.
        assertEquals("premium:yearly", flow.flowOfferToken);
        assertEquals(activity, flow.flowActivity);

        ChannelReply second = call("playBuy", buy("monthly"));
        // A second buy is refused while one flow is open.
        assertEquals("A purchase is already in progress", second.errorMessage);

        // Response code 1 with no purchases finishes the flow with success and a null value.
        BillingClientImpl.finishFlow(1, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", pending.status);
        assertNull(pending.value);

        // A missing basePlanId and a 65-character account id are both rejected as bad_args.
        assertEquals("bad_args", call("playBuy", Map.of("productId", "premium", "accountId", "a")).errorCode);
        assertEquals("bad_args", call("playBuy", Map.of("productId", "premium", "basePlanId", "monthly",
                "accountId", "x".repeat(65))).errorCode);
    }

    @Test
    public void ownedTokensLeaveOutPendingPurchases() throws Exception {
        // When nothing is owned the reply is an empty list.
        assertEquals(List.of(), call("playOwnedTokens", null).value);

        BillingClientImpl.ownedSubscriptions.add(purchase("tok-paid", 1, true));
        BillingClientImpl.ownedSubscriptions.add(purchase("tok-pending", 4, false));
        List tokens = (List) call("playOwnedTokens", null).value;
        assertTrue(tokens.contains("tok-paid"));
        // Pending purchases (state 4) are left out of the token list.
        assertFalse(tokens.contains("tok-pending"));
    }

    @Test
    public void failedConnectionFailsBothCalls() {
        BillingClientImpl.setupResponseCode = 3;
        ChannelReply owned = call("playOwnedTokens", null);
        // A failed setup (code 3) fails the owned-token query with code billing and empty details,
        // and also makes a buy fail.
        assertEquals("billing", owned.errorCode);
        assertEquals(List.of(), owned.errorDetails);
        assertEquals("purchase_failed", call("playBuy", buy("monthly")).errorCode);
    }

    @Test
    public void purchaseUpdatesMapToReplies() throws Exception {
        PurchaseUpdateHandler handler = new PurchaseUpdateHandler(activity.getApplicationContext());
        // With no pending callback the update is dropped without an error.
        handler.onPurchasesUpdated(new BillingResult(0, ""), null); // nobody waiting: dropped

        // Code 7 maps to already owned, 0 with only pending purchases to pending, 1 to success
        // with a null value, and code 6 to an error quoting the debug message in parentheses.
        ChannelReply owned = update(handler, 7, null);
        assertTrue(owned.errorMessage.contains("already have this plan"));
        ChannelReply pendingOnly = update(handler, 0, List.of(purchase("p", 4, false)));
        assertTrue(pendingOnly.errorMessage.contains("pending"));
        ChannelReply cancelled = update(handler, 1, null);
        assertEquals("success", cancelled.status);
        assertNull(cancelled.value);
        ChannelReply failed = update(handler, 6, null);
        assertTrue(failed.errorMessage.contains("(boom)"));

        Purchase bought = purchase("tok-new", 1, false);
        BillingClientImpl.ownedSubscriptions.add(bought);
        // Connects the handler's client so it can acknowledge; the paid purchase then returns its
        // token and is marked acknowledged.
        handler.billingClient.startConnection(new ApiDefinition(() -> { }, null, 29, false));
        ChannelReply paid = update(handler, 0, List.of(purchase("p", 4, false), bought));
        assertEquals("tok-new", paid.value);
        assertTrue(bought.json.getBoolean("acknowledged"));
    }

    /**
     * Sets a fresh callback, feeds the update with the debug message boom, and checks that the
     * handler cleared the callback and completed the reply.
     */
    ChannelReply update(PurchaseUpdateHandler handler, int code, List purchases) {
        ChannelReply reply = new ChannelReply();
        handler.pendingCallback = new PurchaseCallback(activity, reply, 0);
        handler.onPurchasesUpdated(new BillingResult(code, "boom"), purchases);
        assertNull(handler.pendingCallback);
        assertTrue(reply.done);
        return reply;
    }
}
