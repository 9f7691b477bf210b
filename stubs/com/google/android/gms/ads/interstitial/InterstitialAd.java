// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// InterstitialAd: an interstitial ad. There is no ad server: a load answers no-fill unless a test
// has called fillNextLoad(ad).
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private static InterstitialAd nextFill;

    /** An ad a test can hand to fillNextLoad. */
    public InterstitialAd() {
    }

    /** Test hook: the next interstitial load fills with this ad instead of no-fill; null clears it. */
    public static void fillNextLoad(InterstitialAd ad) {
        nextFill = ad;
    }

    /** Loads an ad; the callback is answered on the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback callback) {
        // The ad unit id and request are ignored; the SDK requests with them.
        final InterstitialAd ad = nextFill;
        nextFill = null;
        answerLoad(ad, callback::onAdLoaded, callback::onAdFailedToLoad);
    }
}
