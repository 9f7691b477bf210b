// Stand-in for the Google Mobile Ads SDK; not the real library. The part that interstitial (xa.a_2) and
// app-open (ra.a_2) ads share: the full-screen content callback, show and dismiss.
package com.google.android.gms.ads;

import android.app.Activity;

public class FullScreenAd {
    private l_2 fullScreenContentCallback;

    public void setFullScreenContentCallback(l_2 callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Shows the ad: the callback's d() is called at once. */
    public void show(Activity activity) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.d();
        }
    }

    /** For tests, standing for the user closing the ad: calls the callback's b(). */
    public void dismiss() {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.b();
        }
    }
}
