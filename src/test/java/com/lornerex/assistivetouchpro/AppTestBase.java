package com.lornerex.assistivetouchpro;

import app.ads.AdmobUtils;
import app.overlay.AssistiveSettings;
import app.overlay.SystemUtils;
import app.overlay.ToggleSettings;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lornerex.assistivetouchpro.utils.preferences.PreferenceEditor;
import com.lornerex.assistivetouchpro.view.AssistiveTouchManager;
import com.lornerex.assistivetouchpro.view.TouchDotView;

import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric builds a new Application for every test but keeps static fields, so the app's
 * singletons are dropped after each test; the next test's Application.onCreate makes them anew.
 * The static ProcessLifecycleOwner forgets the test's Application, so foreground events reach only
 * the current one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @After
    public void dropSingletons() {
        for (Class<?> type : new Class<?>[]{AssistiveSettings.class, PreferenceEditor.class, ToggleSettings.class, AssistiveTouchManager.class}) {
            // Each of these singletons keeps itself in a static "instance" field. Nulling it makes
            // the next test's Application.onCreate build a new one.
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // The Application is the lifecycle observer. Left registered, an old one would still get
        // foreground events.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) RuntimeEnvironment.getApplication());
        AdmobUtils.interstitialAd = null;
        // The resolve cache and the ad fills are static, so one test's setup would otherwise leak
        // into the next.
        SystemUtils.clearResolveCache();
        InterstitialAd.fillNextLoad(null);
        AppOpenAd.fillNextLoad(null);
        NativeAd.fillNextLoad(null);
    }

    /** The touch dot, when the app has put it into the WindowManager. */
    protected static TouchDotView touchDot() {
        // This returns the first TouchDotView added to the window manager, or null if none is
        // there.
        WindowManager windowManager = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof TouchDotView) return (TouchDotView) view;
        }
        return null;
    }
}
