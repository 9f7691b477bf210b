// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// FullScreenAd: the part that InterstitialAd and AppOpenAd share: the full-screen content
// callback, show and dismiss.
package com.google.android.gms.ads;

import android.app.Activity;

public class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Shows the ad: the callback's onAdShowedFullScreenContent() is called at once. */
    public void show(Activity activity) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
        }
    }

    /** For tests, standing for the user closing the ad: calls onAdDismissedFullScreenContent(). */
    public void dismiss() {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
