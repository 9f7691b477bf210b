/*
 * Loads one native ad into a layout's native_ad_container. loadNativeAd replaces the container's
 * content with a shimmer placeholder, builds an AdLoader with muted video and a ShimmerAdListener,
 * and sends the request. When the ad arrives, the forNativeAd callback inflates the ad layout,
 * fills it through populateNativeAdView and swaps it in for the placeholder. ShimmerAdListener
 * then shows or hides the container.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lornerex.assistivetouchpro.R;

public class NativeAdLoader {
    /**
     * Every asset view is registered by id first, because the getters below return what was
     * registered here. A missing id leaves a null view and a later call throws, which the try
     * block in loadNativeAd catches and prints.
     */
    private static void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the view's space, so the rest of the ad layout does not shift when
            // the body is absent.
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            // The icon is the only asset hidden with GONE, so its space collapses when the ad has
            // no icon.
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // This is called after every asset view is registered and filled, so the ad is attached to
        // the finished view.
        nativeAdView.setNativeAd(nativeAd);
    }

    public static void loadNativeAd(final Activity activity, View parent, String adId) {
        final FrameLayout adContainer;
        // With a non-null parent, the container is looked up inside it; otherwise it is looked up
        // in the activity. ShimmerAdListener makes the same choice.
        if (parent != null) {
            adContainer = parent.findViewById(R.id.native_ad_container);
        } else {
            adContainer = activity.findViewById(R.id.native_ad_container);
        }
        ShimmerFrameLayout shimmerView = (ShimmerFrameLayout) activity.getLayoutInflater().inflate(R.layout.ad_shimmer, null);
        shimmerView.startShimmer();
        // If the container is not found, a null container throws here; the exception is printed
        // and the ad request still goes ahead.
        try {
            adContainer.removeAllViews();
            adContainer.addView(shimmerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLoader.Builder builder = new AdLoader.Builder(activity, adId);
        // This runs when an ad arrives; removeAllViews drops the shimmer placeholder before the
        // filled ad view is added.
        builder.forNativeAd(nativeAd -> {
            NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native, null);
            try {
                populateNativeAdView(nativeAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        });
        NativeAdOptions.Builder videoOptions = new NativeAdOptions.Builder();
        VideoOptions.Builder videoBuilder = new VideoOptions.Builder();
        // Video ads start muted.
        videoBuilder.setStartMuted(true);
        videoOptions.setVideoOptions(videoBuilder.build());
        builder.withNativeAdOptions(videoOptions.build());
        // The listener gets the same parent and activity so that it finds the same container. It
        // also gets the shimmer so that it can hide it on either outcome.
        AdListener adListener = new ShimmerAdListener(shimmerView, parent, activity);
        builder.withAdListener(adListener);
        AdLoader adLoader = builder.build();
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // This returns at once; the results come back through the forNativeAd callback and the
        // listener.
        adLoader.loadAd(adRequestBuilder.build());
    }
}
