// Stand-in for the Meta Audience Network ads SDK (a service not rebuilt here): an empty banner view; nothing loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Empty; the SDK requests an ad.
     */
    public void loadAd() {
    }
}
