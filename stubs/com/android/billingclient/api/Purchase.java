// Stand-in for the Google Play Billing client (a service not rebuilt here): a purchase.
package com.android.billingclient.api;

import c.a.a.a.g;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    /**
     * Takes no signature; the library's constructor does.
     */
    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    public static class a_2 {
        public final g b;
        public final List<Purchase> a;

        public a_2(g billingResult, List<Purchase> list) {
            this.b = billingResult;
            this.a = list;
        }
    }
}
