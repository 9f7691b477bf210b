// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// InterstitialAdLoadCallback: the load callback of an interstitial ad; both methods are no-ops to
// override.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(InterstitialAd ad) {
    }
}
