package app.ads;

import android.util.Log;

import com.google.android.gms.ads.m_2;

import java.util.Date;

import ra.a_2;

/**
 * Records a loaded app open ad and its load time, and always clears isLoading so loadAd can retry.
 */
class AppOpenLoadCallback extends a_2.a_3 {
    final AppOpenAdManager owner;

    AppOpenLoadCallback(AppOpenAdManager appOpenAdManager) {
        this.owner = appOpenAdManager;
    }

    @Override
    public void a(m_2 error) {
        this.owner.isLoading = false;
        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + error.c());
    }

    @Override
    public void a(a_2 appOpenAd) {
        this.owner.appOpenAd = appOpenAd;
        this.owner.isLoading = false;
        // Load time drives the four-hour expiry check.
        this.owner.loadTime = new Date().getTime();
        Log.d("AppOpenAdManager", "onAdLoaded.");
    }
}
