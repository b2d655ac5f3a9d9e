// Stand-in for the Google Play Billing client (a service not rebuilt here): sku details.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String json) throws JSONException {
        this.sku = new JSONObject(json).optString("productId");
    }

    public String getSku() {
        return sku;
    }
}
