/*
 * Receives the result of AdmobUtils.loadInterstitial. On success it stores the ad in the shared
 * field and attaches an InterstitialCallback that reuses this object's context for reloads; on
 * failure it notifies closeListener.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final Context context;

    InterstitialLoadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        Log.i("AdmobUtils", "onAdFailedToLoad() with error: " + String.format("domain: %s, code: %d, message: %s", error.getDomain(), error.getCode(), error.getMessage()));
        // A failed load is reported through the same onAdClosed as a dismissed ad, so a listener
        // waiting for an ad to finish continues even when none loaded.
        if (AdmobUtils.closeListener != null) {
            AdmobUtils.closeListener.onAdClosed();
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        Log.i("AdmobUtils", "onAdLoaded");
        AdmobUtils.interstitialAd = interstitialAd;
        AdmobUtils.interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
    }
}
