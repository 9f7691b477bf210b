// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// FullScreenAd: the part that InterstitialAd and AppOpenAd share: the full-screen content
// callback, show and dismiss.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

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

    /**
     * Answers a load on the main looper: onLoaded gets the ad a test supplied, else onFailed gets a
     * no-fill error (there is no ad server).
     */
    protected static <T extends FullScreenAd> void answerLoad(T ad, Consumer<T> onLoaded,
            Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                onLoaded.accept(ad);
            } else {
                onFailed.accept(LoadAdError.noFill());
            }
        });
    }

    /** For tests, standing for the user closing the ad: calls onAdDismissedFullScreenContent(). */
    public void dismiss() {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
