// Stand-in for the Google Play Billing client (a service not rebuilt here): sku details listener.
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;
import java.util.List;

public interface i {
    void a(g billingResult, List<SkuDetails> skuDetailsList);
}
