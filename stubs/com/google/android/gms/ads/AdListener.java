// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// AdListener: ad listener of a native ad load; every method is a no-op to override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
