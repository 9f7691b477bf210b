/*
 * Checks what the Application sets up when Robolectric creates it: the replaced system typefaces,
 * the seeded and stored AssistiveSettings, the mobile ads start-up logged under AdmobUtils, and
 * the app-open ad shown when the process returns to the foreground. Foreground changes are
 * simulated by driving the process lifecycle by hand.
 */
package com.lornerex.assistivetouchpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.overlay.AssistiveSettings;

import com.google.android.gms.ads.appopen.AppOpenAd;

import com.lornerex.assistivetouchpro.activity.AssistiveTouchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.util.ReflectionHelpers;

/** What LorneRexApplication.onCreate (run by Robolectric from the manifest) sets up. */
public class AppStartTest extends AppTestBase {

    /** An app-open ad that records the activity it was shown in. */
    static class RecordingAd extends AppOpenAd {
        /**
         * Set by show, so the test can see whether and where the ad was displayed.
         */
        Activity shownIn;

        @Override
        public void show(Activity activity) {
            shownIn = activity;
            // Calls through, so the library's own show behaviour still runs.
            super.show(activity);
        }
    }

    @Test
    public void appStartSetsUpFontsSettingsAdsAndForegroundAd() {
        assertEquals("fonts/Roboto-Bold.ttf", font(Typeface.SERIF));
        assertEquals("fonts/Roboto-Medium.ttf", font(Typeface.MONOSPACE));
        assertEquals("fonts/Roboto-Regular.ttf", font(Typeface.SANS_SERIF));

        AssistiveSettings settings = AssistiveSettings.getInstance(RuntimeEnvironment.getApplication());
        // The first-launch setup has already run by the time the test starts and has put action 5
        // into main slot 2.
        assertTrue(settings.isFirstLaunchDone());
        assertEquals("5", settings.getMainItems().get(2).getActionId());
        settings.setMainItem(2, 2, "17");
        // Dropping the singleton makes getInstance build a new one, so 17 can only come from
        // stored preferences.
        ReflectionHelpers.setStaticField(AssistiveSettings.class, "instance", null);
        assertEquals("17", AssistiveSettings.getInstance(RuntimeEnvironment.getApplication()).getMainItems().get(2).getActionId());

        boolean adsInitialised = false;
        // The log is searched for the "initMobileAds" message anywhere, so other AdmobUtils
        // entries do not matter.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdmobUtils")) adsInitialised |= item.msg.equals("initMobileAds");
        assertTrue(adsInitialised);

        // First foreground: no ad yet, so one is requested (it fills with this ad)...
        RecordingAd ad = new RecordingAd();
        // The next app-open ad load is filled with this ad.
        AppOpenAd.fillNextLoad(ad);
        Activity activity = Robolectric.buildActivity(AssistiveTouchActivity.class).setup().get();
        bringProcessToForeground();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ad.shownIn);
        // ...and the next foreground shows it over the current activity.
        bringProcessToForeground();
        assertSame(activity, ad.shownIn);
    }

    private static String font(Typeface typeface) {
        // Reads the family name that the shadow recorded when the typeface was created.
        return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    private static void bringProcessToForeground() {
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // ON_STOP first moves the registry down to CREATED, so the following ON_START is a real
        // change; LifecycleRegistry does nothing for an event whose target state it already holds.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }
}
