// Stand-in for the Google Play Billing client (a service not rebuilt here): the client; no purchase is ever made.
package c.a.a.a;

import android.app.Activity;
import android.content.Context;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import org.json.JSONException;
import org.json.JSONObject;

public class d {
    public interface PurchasesListener {
        void onPurchasesUpdated(g billingResult, List<Purchase> purchases);
    }

    static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesListener listener;
    private boolean ready;

    public d(Context context, PurchasesListener listener) {
        this.listener = listener;
    }

    /**
     * Reports OK synchronously here; the library connects asynchronously.
     */
    public void startConnection(e listener) {
        ready = true;
        listener.a(t.l);
    }

    public boolean b() {
        return ready;
    }

    public <T> Future<T> d(Callable<T> callable, long timeoutMs, Runnable onTimeout) {
        if (!ready) {
            return null;
        }
        FutureTask<T> task = new FutureTask<>(callable);
        task.run();
        return task;
    }

    public g f() {
        return ready ? t.k : t.m;
    }

    /**
     * Reports user canceled at once; the library shows Play's purchase screen.
     */
    public g launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        if (!ready) {
            return t.m;
        }
        listener.onPurchasesUpdated(t.c, null);
        return t.c;
    }

    public void acknowledgePurchase(Purchase purchase) {
        // Sets a JSON flag only; the library sends the acknowledgement to Play.
        try {
            purchase.c.put("acknowledged", true);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    // Only a test's own call may use this; the app never adds owned purchases.
    public static void addOwnedPurchaseForTest(String productId) {
        try {
            JSONObject json = new JSONObject()
                    .put("productId", productId)
                    .put("purchaseState", 1)
                    .put("acknowledged", false)
                    .put("purchaseToken", "token-" + productId);
            owned.add(new Purchase(json.toString()));
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    // Only a test's own call may use this.
    public static void clearOwnedPurchasesForTest() {
        owned.clear();
    }
}
