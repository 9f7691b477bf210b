/*
 * Ends the placeholder phase of a native ad request. When the load succeeds or fails, it hides the
 * shimmer view and sets native_ad_container to visible or gone, finding the container inside
 * parentView when one is given and in the activity otherwise.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.lornerex.assistivetouchpro.R;

class ShimmerAdListener extends AdListener {
    final Activity activity;
    final View parentView;
    final ShimmerFrameLayout shimmerView;

    ShimmerAdListener(ShimmerFrameLayout shimmerFrameLayout, View view, Activity activity) {
        this.shimmerView = shimmerFrameLayout;
        this.parentView = view;
        this.activity = activity;
    }

    // Load failed: hide the shimmer and the whole ad container
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        // The null check allows a caller to pass no placeholder; loadNativeAd always passes the
        // shimmer it inflated.
        if (this.shimmerView != null) {
            this.shimmerView.setVisibility(View.GONE);
        }
        if (this.parentView != null) {
            // GONE takes the container out of the layout, so a failed ad leaves no empty space.
            this.parentView.findViewById(R.id.native_ad_container).setVisibility(View.GONE);
        } else {
            this.activity.findViewById(R.id.native_ad_container).setVisibility(View.GONE);
        }
    }

    // Hide the shimmer and show the ad container
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (this.shimmerView != null) {
            this.shimmerView.setVisibility(View.GONE);
        }
        if (this.parentView != null) {
            this.parentView.findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
        } else {
            this.activity.findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
        }
    }
}
