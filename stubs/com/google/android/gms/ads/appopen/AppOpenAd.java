// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// AppOpenAd: an app-open ad, with its load callback AppOpenAdLoadCallback. There is no ad server: a
// load answers no-fill unless a test has called fillNextLoad(ad).
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd extends FullScreenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private static AppOpenAd nextFill;

    /** An ad a test can hand to fillNextLoad. */
    public AppOpenAd() {
    }

    /** Test hook: the next app-open load fills with this ad instead of no-fill; null clears it. */
    public static void fillNextLoad(AppOpenAd ad) {
        nextFill = ad;
    }

    /** Loads an ad; the callback is answered on the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
            final AppOpenAdLoadCallback callback) {
        // The ad unit id, request and orientation are ignored; the SDK sends them with its
        // request.
        final AppOpenAd ad = nextFill;
        nextFill = null;
        answerLoad(ad, callback::onAdLoaded, callback::onAdFailedToLoad);
    }

    /** The load callback of an app-open ad; both methods are no-ops to override. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdFailedToLoad(LoadAdError error) {
        }

        public void onAdLoaded(AppOpenAd ad) {
        }
    }
}
