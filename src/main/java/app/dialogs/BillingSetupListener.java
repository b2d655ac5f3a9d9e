/*
 * When a(...) receives a result whose a field is 0, it first clears proAllowed. It then fetches
 * in-app purchases, waiting up to 5000 ms, and sets proAllowed back to true for each purchase
 * whose productId matches one of two known ids, passing that purchase to the activity. Finally it
 * requests details for the same two ids through a SkuDetailsListener, which stores a non-empty
 * list on the activity.
 */
package app.dialogs;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.draletro.simplenavbarfree.AppSession;
import com.draletro.simplenavbarfree.MainDrawerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BillingSetupListener implements c.a.a.a.e {

    public final MainDrawerActivity activity;

    public BillingSetupListener(MainDrawerActivity activity) {
        this.activity = activity;
    }

    public void a(c.a.a.a.g billingResult) {


        if (billingResult.a == 0) {
            // proAllowed is reset first, so it ends true only if a matching purchase is found
            // below. If the purchase lookup fails, it stays false.
            AppSession.prefs.edit().putBoolean("proAllowed", false).commit();

            // The billing client is ready: restore owned in-app purchases.
            c.a.a.a.d client = (c.a.a.a.d) activity.billingClient;
            Purchase.a_2 purchasesResult;
            if (!client.b()) {
                purchasesResult = new Purchase.a_2(c.a.a.a.t.m, null);
            } else if (TextUtils.isEmpty("inapp")) {
                c.c.a.a.e.a.a_2.f("BillingClient", "Please provide a valid SKU type.");
                purchasesResult = new Purchase.a_2(c.a.a.a.t.g_3, null);
            } else {
                Future future = client.d(new c.a.a.a.k(client, "inapp"), 5000L, null);
                // The wait lasts at most 5000 ms. A timeout, a cancellation or any other exception
                // each yield a result with no purchase list, which the null check below skips.
                try {
                    purchasesResult = (Purchase.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException e) {
                    purchasesResult = new Purchase.a_2(c.a.a.a.t.n, null);
                } catch (Exception e) {
                    purchasesResult = new Purchase.a_2(c.a.a.a.t.k, null);
                }
            }

            List<Purchase> purchases = purchasesResult.a;
            if (purchases != null) {
                for (Purchase purchase: purchases) {
                    // Matching compares the productId string read from c. Either id counts, and
                    // every match calls handlePurchase.
                    if (purchase.c.optString("productId").equals("com.draletro.simplenavbarfree.tip")
                            || purchase.c.optString("productId").equals("com.draletro.simplenavbarfree.unlock")) {
                        AppSession.prefs.edit().putBoolean("proAllowed", true).commit();
                        activity.handlePurchase(purchase);
                    }
                }
            }

            // Query the details of the in-app products
            List<String> skuList = new ArrayList<>();
            skuList.add("com.draletro.simplenavbarfree.unlock");
            skuList.add("com.draletro.simplenavbarfree.tip");
            ArrayList<String> skus = new ArrayList<>(skuList);
            SkuDetailsListener skuDetailsListener = new SkuDetailsListener(activity);
            c.a.a.a.d skuClient = (c.a.a.a.d) activity.billingClient;
            c.a.a.a.g skuResult;
            if (!skuClient.b()) {
                skuResult = c.a.a.a.t.m;
            } else if (TextUtils.isEmpty("inapp")) {
                c.c.a.a.e.a.a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
                skuResult = c.a.a.a.t.g_3;
            } else {
                ArrayList<c.a.a.a.u> skuParams = new ArrayList<>();
                // An empty id throws IllegalArgumentException. The two ids added above are fixed,
                // non-empty strings.
                for (String sku : skus) {
                    if (TextUtils.isEmpty(sku)) {
                        throw new IllegalArgumentException("SKU must be set.");
                    }
                    skuParams.add(new c.a.a.a.u(sku, null));
                }
                // A non-null return from d ends this method here, with skuDetailsListener already
                // handed to that request. Otherwise the listener is called below with the result
                // of f().
                if (skuClient.d(new c.a.a.a.n(skuClient, "inapp", skuParams, null, skuDetailsListener), 30000L,
                        new c.a.a.a.y(skuDetailsListener)) != null) {
                    return;
                }
                skuResult = skuClient.f();
            }
            // Every path that does not return early reaches this call with a null list, and
            // SkuDetailsListener ignores a null list.
            skuDetailsListener.a(skuResult, null);
        }
    }
}
