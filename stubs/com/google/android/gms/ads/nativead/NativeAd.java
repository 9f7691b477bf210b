// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// NativeAd: a native ad. There is no ad server, so the only ads are those a test builds from its own
// assets and hands to fillNextLoad.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    private static NativeAd nextFill;

    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final String price;
    private final String store;
    private final String advertiser;

    /** Builds an ad from the given assets; any of them may be null. */
    public NativeAd(String headline, String body, String callToAction, Drawable icon, String price,
            String store, String advertiser) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon == null ? null : new Image(icon);
        this.price = price;
        this.store = store;
        this.advertiser = advertiser;
    }

    /** Test hook: the next native load (AdLoader.loadAd) fills with this ad instead of no-fill; null clears it. */
    public static void fillNextLoad(NativeAd ad) {
        nextFill = ad;
    }

    /** Returns and clears the ad set by fillNextLoad, or null. */
    public static NativeAd takeNextFill() {
        NativeAd ad = nextFill;
        nextFill = null;
        return ad;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /** The icon, or null when the ad has none. */
    public Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    /** An image asset. */
    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    /** Told when a native ad has loaded. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
