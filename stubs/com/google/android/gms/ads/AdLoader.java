// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// AdLoader: a native ad loader, made by its Builder. There is no ad server: a load answers no-fill,
// unless a test has called NativeAd.fillNextLoad(ad).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;

    AdLoader(NativeAd.OnNativeAdLoadedListener adLoadedListener, AdListener adListener) {
        this.adLoadedListener = adLoadedListener;
        this.adListener = adListener;
    }

    /**
     * Loads one ad. Posted on the main looper: on a fill, the native ad listener gets the ad, then
     * the ad listener's onAdLoaded(); otherwise its onAdFailedToLoad gets a no-fill error.
     */
    public void loadAd(AdRequest request) {
        final NativeAd ad = NativeAd.takeNextFill();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                if (adLoadedListener != null) {
                    adLoadedListener.onNativeAdLoaded(ad);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored; the SDK uses them to request ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.adLoadedListener = listener;
            return this;
        }

        /** Native ad options; they have no effect here. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adLoadedListener, adListener);
        }
    }
}
