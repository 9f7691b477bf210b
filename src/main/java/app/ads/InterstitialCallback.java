/*
 * Follows a shown interstitial: it clears the shared AdmobUtils.interstitialAd and tells
 * closeListener when the ad leaves the screen.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback owner;

    InterstitialCallback(InterstitialLoadCallback interstitialLoadCallback) {
        this.owner = interstitialLoadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        Log.i("AdmobUtils", "onAdDismissedFullScreenContent");
        // The field may already be null if the shown callback ran first. A successful reload below
        // sets it again, using the context held by the load callback.
        AdmobUtils.interstitialAd = null;
        if (AdmobUtils.closeListener != null) {
            AdmobUtils.closeListener.onAdClosed();
        }
        AdmobUtils.loadInterstitial(this.owner.context);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        Log.i("AdmobUtils", "onAdFailedToShowFullScreenContent");
        // Unlike dismissal, this path starts no new load, so interstitialAd stays null until
        // loadInterstitial is called again.
        AdmobUtils.interstitialAd = null;
        if (AdmobUtils.closeListener != null) {
            AdmobUtils.closeListener.onAdClosed();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        Log.i("AdmobUtils", "onAdShowedFullScreenContent");
        // The field is cleared as soon as the ad appears, so callers that check interstitialAd see
        // no ad while it is on screen.
        AdmobUtils.interstitialAd = null;
    }
}
