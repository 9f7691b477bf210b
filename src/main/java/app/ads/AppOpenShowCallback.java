/*
 * Tracks one showing of an app open ad. On dismissal or a failed show it drops the used ad, clears
 * isShowingAd, runs the caller's onComplete, and then asks the manager to load a replacement with
 * the same activity.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.lornerex.assistivetouchpro.LorneRexApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AppOpenShowCallback extends FullScreenContentCallback {
    final Activity activity;
    final LorneRexApplication.Callback onComplete;
    final AppOpenAdManager owner;

    AppOpenShowCallback(AppOpenAdManager appOpenAdManager, LorneRexApplication.Callback callback, Activity activity) {
        this.owner = appOpenAdManager;
        this.onComplete = callback;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Nulling the ad first makes isAdAvailable false, so the loadAd call below is not skipped
        // by the available-ad check.
        this.owner.appOpenAd = null;
        this.owner.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        this.onComplete.onComplete();
        this.owner.loadAd(this.activity);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        this.owner.appOpenAd = null;
        this.owner.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        this.onComplete.onComplete();
        this.owner.loadAd(this.activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // This only logs; the ad stays held and isShowingAd stays true until one of the other two
        // callbacks runs.
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
