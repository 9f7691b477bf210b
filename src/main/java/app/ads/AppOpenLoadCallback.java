/*
 * Receives the result of AppOpenAdManager.loadAd and writes it back into the manager's
 * package-private fields.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final AppOpenAdManager owner;

    AppOpenLoadCallback(AppOpenAdManager appOpenAdManager) {
        this.owner = appOpenAdManager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Clearing the flag lets the next loadAd try again; appOpenAd and loadTime are left as
        // they were.
        this.owner.isLoading = false;
        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + error.getMessage());
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        this.owner.appOpenAd = appOpenAd;
        this.owner.isLoading = false;
        // This starts the 4-hour freshness window that isAdAvailable checks.
        this.owner.loadTime = new Date().getTime();
        Log.d("AppOpenAdManager", "onAdLoaded.");
    }
}
