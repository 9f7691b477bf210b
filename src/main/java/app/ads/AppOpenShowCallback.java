package app.ads;

import android.app.Activity;
import android.util.Log;

import com.lornerex.assistivetouchpro.LorneRexApplication;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.l_2;

/**
 * Clears the ad after a show ends or fails, runs the completion callback, then preloads the next
 * ad.
 */
class AppOpenShowCallback extends l_2 {
    final Activity activity;
    final LorneRexApplication.Callback onComplete;
    final AppOpenAdManager owner;

    AppOpenShowCallback(AppOpenAdManager appOpenAdManager, LorneRexApplication.Callback callback, Activity activity) {
        this.owner = appOpenAdManager;
        this.onComplete = callback;
        this.activity = activity;
    }

    @Override
    public void a(a_2 adError) {
        this.owner.appOpenAd = null;
        this.owner.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.c());
        // The callback runs before the reload, so callers continue even while loading.
        this.onComplete.onComplete();
        this.owner.loadAd(this.activity);
    }

    @Override
    public void b() {
        this.owner.appOpenAd = null;
        this.owner.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        this.onComplete.onComplete();
        this.owner.loadAd(this.activity);
    }

    @Override
    public void d() {
        // The ad is kept until dismissal, so isShowingAd alone blocks a second show.
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
