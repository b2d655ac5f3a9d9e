// Stand-in for the Meta Audience Network ads SDK (a service not rebuilt here): SDK initialisation; only remembers the call.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        // Flag only; the SDK initializes.
        initialized = true;
    }
}
