// Stand-in for the Google Play Billing client (a service not rebuilt here): sku details query.
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.json.JSONException;
import org.json.JSONObject;

public class n implements Callable<Void> {
    private final String skuType;
    private final ArrayList<u> params;
    private final i listener;

    public n(d client, String skuType, ArrayList<u> params, String unused, i listener) {
        this.skuType = skuType;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() throws JSONException {
        List<SkuDetails> list = new ArrayList<>();
        for (u param : params) {
            // Fakes details locally (empty price, sku as title); Google Play Billing fetches them
            // from the Play Store.
            JSONObject json = new JSONObject()
                    .put("productId", param.sku)
                    .put("type", skuType)
                    .put("price", "")
                    .put("title", param.sku);
            list.add(new SkuDetails(json.toString()));
        }
        listener.a(t.l, list);
        return null;
    }
}
