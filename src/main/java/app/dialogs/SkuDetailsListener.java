/*
 * Stores the details list on the activity when a(...) receives a result whose a field is 0
 * together with a non-empty list. Otherwise the activity keeps its previous list.
 */
package app.dialogs;

import com.android.billingclient.api.SkuDetails;
import com.draletro.simplenavbarfree.MainDrawerActivity;

import java.util.List;

public class SkuDetailsListener implements c.a.a.a.i {

    public final MainDrawerActivity activity;

    public SkuDetailsListener(MainDrawerActivity activity) {
        this.activity = activity;
    }

    public void a(c.a.a.a.g billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.a == 0
                && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            activity.skuDetailsList = skuDetailsList;
        }
    }
}
