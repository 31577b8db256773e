package com.android.billingclient.api;

// Stand-in for Play Billing's Purchase: one purchase as the JSON object the store describes it with.

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    /** The purchase's fields, e.g. purchaseToken, productId, purchaseState (4 = pending), acknowledged. */
    public final JSONObject json;

    public Purchase(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    /** The purchase token, or null when the purchase has none. */
    public String getPurchaseToken() {
        return json.isNull("purchaseToken") ? null : json.optString("purchaseToken");
    }
}
