// Stand-in for the Google Play Billing client (a service not rebuilt here): owned purchases query.
package c.a.a.a;

import com.android.billingclient.api.Purchase;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class k implements Callable<Purchase.a_2> {
    public k(d client, String skuType) {
    }

    @Override
    public Purchase.a_2 call() {
        return new Purchase.a_2(t.l, new ArrayList<>(d.owned));
    }
}
