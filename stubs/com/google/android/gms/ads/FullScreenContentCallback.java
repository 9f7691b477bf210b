// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// FullScreenContentCallback: full-screen content callback of interstitial and app-open ads; every
// method is a no-op to override.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
