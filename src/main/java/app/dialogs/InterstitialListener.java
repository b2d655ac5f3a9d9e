/*
 * Ad listener whose only action is to show the activity's fullscreen ad as soon as it finishes
 * loading. The display, dismissal, error, click and impression callbacks do nothing.
 */
package app.dialogs;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.draletro.simplenavbarfree.MainDrawerActivity;

public class InterstitialListener implements InterstitialAdListener {

    public final MainDrawerActivity activity;

    public InterstitialListener(MainDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Because the ad is shown only here, on load, a load error leaves nothing shown.
        activity.fullscreenAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
