/*
 * Holds one app open ad and its load state, which AppOpenLoadCallback and AppOpenShowCallback
 * write into directly. loadAd starts a load only when no load is running and no fresh ad is held.
 * showAdThenRun either shows the held ad or runs onComplete at once.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lornerex.assistivetouchpro.LorneRexApplication;

import java.util.Date;

public class AppOpenAdManager {
    AppOpenAd appOpenAd = null;
    boolean isLoading = false;
    public boolean isShowingAd = false;
    long loadTime = 0;

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // The age is measured in milliseconds. With numHours 4 the limit is 4 × 3600000 = 14400000
        // ms, so an ad loaded 14399999 ms ago still counts as fresh.
        return new Date().getTime() - loadTime < numHours * 3600000;
    }

    private boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4L);
    }

    void loadAd(Context context) {
        // This blocks parallel loads and keeps a usable ad from being replaced; the load callback
        // resets isLoading on both success and failure.
        if (isLoading || isAdAvailable()) {
            return;
        }
        isLoading = true;
        AppOpenAd.load(context, "APP_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenLoadCallback(this));
    }

    public void showAdIfAvailable(final Activity activity) {
        // nothing to run after the ad
        showAdThenRun(activity, () -> {
        });
    }

    public void showAdThenRun(Activity activity, LorneRexApplication.Callback onComplete) {
        // While an ad shows, the show callback runs only its own caller's onComplete, so this one
        // continues at once.
        if (isShowingAd) {
            Log.d("AppOpenAdManager", "The app open ad is already showing.");
            onComplete.onComplete();
        } else if (!isAdAvailable()) {
            Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
            onComplete.onComplete();
            loadAd(activity);
        } else {
            Log.d("AppOpenAdManager", "Will show ad.");
            this.appOpenAd.setFullScreenContentCallback(new AppOpenShowCallback(this, onComplete, activity));
            // The flag is set before show(), so a second call made while the ad is up takes the
            // already-showing branch.
            this.isShowingAd = true;
            this.appOpenAd.show(activity);
        }
    }
}
