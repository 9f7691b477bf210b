/*
 * Robolectric tests of the app's ads: interstitial preload and reload through AdmobUtils and its
 * close listener, native ads with shimmer placeholders in three screens, and the app-open ad
 * manager read from the application by reflection. Each test starts the main screen and drains the
 * main looper. Ads are queued with fillNextLoad before the load that should receive them, and a
 * load with nothing queued answers no-fill.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lornerex.assistivetouchpro.AppTestBase;
import com.lornerex.assistivetouchpro.LorneRexApplication;
import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.activity.AssistiveTouchActivity;
import com.lornerex.assistivetouchpro.activity.GestureSettingActivity;
import com.lornerex.assistivetouchpro.activity.SettingIconsActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Ads through the stand-in SDK, and the app-open ad's rules. */
public class AdsTest extends AppTestBase {
    /**
     * One hour in milliseconds, for the four-hour expiry checks.
     */
    private static final long HOUR = 3600000L;

    /**
     * Count close-listener calls and the continuations passed to showAdThenRun.
     */
    private int closes;
    private int runs;
    private Activity main;
    private LorneRexApplication app;
    private AppOpenAdManager manager;

    /** An app-open ad that records where it was shown; with a failure set, showing it fails. */
    static class RecordingAppOpenAd extends AppOpenAd {
        Activity shownIn;
        /**
         * Captured so show can report a failure through the same callback the manager set.
         */
        FullScreenContentCallback callback;
        boolean failToShow;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
            super.setFullScreenContentCallback(callback);
        }

        @Override
        public void show(Activity activity) {
            if (failToShow) {
                // The failure is reported synchronously from show, before shownIn is set, so
                // shownIn stays null.
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "cannot show", "test"));
            } else {
                shownIn = activity;
                super.show(activity);
            }
        }
    }

    @Before
    public void startMainScreen() {
        // Set before the activity is built, so the preload started during its setup already
        // reports to this counter.
        AdmobUtils.closeListener = () -> closes++;
        main = Robolectric.buildActivity(AssistiveTouchActivity.class).setup().get();
        idle();
        app = (LorneRexApplication) main.getApplication();
        // The manager is a private field of the application, read by reflection.
        manager = ReflectionHelpers.getField(app, "appOpenAdManager");
    }

    @After
    public void dropCloseListener() {
        // The listener is static, so it is cleared to keep later tests from counting into this
        // instance.
        AdmobUtils.closeListener = null;
    }

    @Test
    public void interstitialPreloadTellsTheCloseListener() {
        // the main screen's preload answered no-fill: whoever waits for the ad goes on
        assertEquals(1, closes);
        assertNull(AdmobUtils.interstitialAd);

        InterstitialAd ad = new InterstitialAd();
        // Queued before loadInterstitial so that this load is filled with ad.
        InterstitialAd.fillNextLoad(ad);
        AdmobUtils.loadInterstitial(main);
        idle();
        assertSame(ad, AdmobUtils.interstitialAd);
        // A filled load leaves the counter at 1.
        assertEquals(1, closes);

        InterstitialAd next = new InterstitialAd();
        InterstitialAd.fillNextLoad(next);
        // Dismissing calls the close listener at once and starts the next load, which completes
        // only after the looper drains.
        ad.dismiss();
        assertEquals(2, closes);
        idle();
        assertSame(next, AdmobUtils.interstitialAd);
    }

    @Test
    public void nativeAdsWithShimmerInThreeScreens() {
        Drawable icon = new ColorDrawable(0xFF00FF00);
        // For each screen, a first build with nothing queued shows the shimmer placeholder and
        // hides the container after the no-fill; a second build with a queued ad replaces the
        // placeholder with a single NativeAdView.
        for (Class<? extends Activity> screen : Arrays.asList(AssistiveTouchActivity.class, GestureSettingActivity.class, SettingIconsActivity.class)) {
            FrameLayout box = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.native_ad_container);
            assertTrue(screen.getSimpleName(), box.getChildAt(0) instanceof ShimmerFrameLayout);
            idle();
            assertEquals(screen.getSimpleName(), View.GONE, box.getVisibility());

            // Each asset is distinct, so every view is shown to be bound to its own field.
            NativeAd.fillNextLoad(new NativeAd("Headline", "Body", "Install", icon, "Free", "Play", "Acme"));
            box = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.native_ad_container);
            idle();
            assertEquals(View.VISIBLE, box.getVisibility());
            assertEquals(1, box.getChildCount());
            NativeAdView adView = (NativeAdView) box.getChildAt(0);
            assertEquals("Headline", text(adView.getHeadlineView()));
            assertEquals("Body", text(adView.getBodyView()));
            assertEquals("Install", text(adView.getCallToActionView()));
            assertEquals("Free", text(adView.getPriceView()));
            assertEquals("Play", text(adView.getStoreView()));
            assertEquals("Acme", text(adView.getAdvertiserView()));
            assertSame(icon, ((ImageView) adView.getIconView()).getDrawable());
        }
    }

    @Test
    public void appOpenAdAroundForegrounding() {
        RecordingAppOpenAd ad = new RecordingAppOpenAd();
        AppOpenAd.fillNextLoad(ad);
        // With no ad loaded yet the continuation runs at once, and the load for the queued ad
        // completes on idle.
        app.showAdThenRun(main, () -> runs++);
        assertEquals(1, runs);
        idle();

        // The ad is now fresh, so it is shown in main and the continuation waits for its
        // dismissal.
        app.showAdThenRun(main, () -> runs++);
        assertSame(main, ad.shownIn);
        assertEquals(1, runs);

        RecordingAppOpenAd next = new RecordingAppOpenAd();
        AppOpenAd.fillNextLoad(next);
        // Dismissing runs the waiting continuation, clears the showing flag and loads the next ad.
        ad.dismiss();
        assertEquals(2, runs);
        assertFalse(manager.isShowingAd);
        idle();
        assertSame(next, manager.appOpenAd);
    }

    @Test
    public void appOpenAdExpiresAfterFourHoursAndLoadsOneAtATime() {
        RecordingAppOpenAd ad = new RecordingAppOpenAd();
        manager.appOpenAd = ad;
        // Load time is set four hours and one minute back, so the ad counts as expired: it is not
        // shown, the continuation runs and a new load starts.
        manager.loadTime = System.currentTimeMillis() - 4 * HOUR - 60000;
        manager.showAdThenRun(main, () -> runs++);
        assertNull(ad.shownIn);
        assertEquals(1, runs);
        assertTrue(manager.isLoading);

        RecordingAppOpenAd fresh = new RecordingAppOpenAd();
        AppOpenAd.fillNextLoad(fresh);
        // A second call while a load is pending runs the continuation but starts no second load,
        // so the queued fresh ad is never taken.
        manager.showAdThenRun(main, () -> runs++);
        assertEquals(2, runs);
        idle();
        assertFalse(manager.isLoading);
        assertNotSame(fresh, manager.appOpenAd);

        // One minute inside the four hours, the ad that is still set counts as fresh and is shown.
        manager.loadTime = System.currentTimeMillis() - 4 * HOUR + 60000;
        manager.showAdThenRun(main, () -> runs++);
        assertSame(main, ad.shownIn);
    }

    @Test
    public void appOpenShowFailureClearsTheAdAndGoesOn() {
        RecordingAppOpenAd ad = new RecordingAppOpenAd();
        ad.failToShow = true;
        manager.appOpenAd = ad;
        manager.loadTime = System.currentTimeMillis();
        // The show failure clears the ad and the showing flag, runs the continuation and starts a
        // reload.
        manager.showAdThenRun(main, () -> runs++);
        assertEquals(1, runs);
        assertNull(manager.appOpenAd);
        assertFalse(manager.isShowingAd);
        assertTrue(manager.isLoading);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Runs every queued main-looper task, which is when pending ad loads call back.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
