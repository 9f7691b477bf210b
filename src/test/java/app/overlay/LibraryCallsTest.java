/*
 * Checks small helpers directly: interpolation and distances in GeometryUtils, the Material
 * theme-overlay wrapper in ThemeOverlayUtils, and the SystemUtils helpers for dp conversion, image
 * size, empty strings and the cached list of launcher activities. The last test runs at tvdpi,
 * where one dp is 1.33125 px, so the pixel results can be traced by hand.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.view.ContextThemeWrapper;

import app.theme.ThemeOverlayUtils;

import com.lornerex.assistivetouchpro.AppTestBase;

import geometry.GeometryUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The library calls (geometry, theme overlay, SystemUtils helpers, consent types). */
public class LibraryCallsTest extends AppTestBase {

    @Test
    public void geometry() {
        // lerp is a + t × (b − a): 10 + 0.25 × 10 = 12.5; t = 2 is not clamped and gives 30.
        assertEquals(12.5f, GeometryUtils.lerp(10, 20, 0.25f), 0);
        assertEquals(30f, GeometryUtils.lerp(10, 20, 2f), 0);
        // A 3-4-5 triangle: dx is 3 and dy is 4.
        assertEquals(5f, GeometryUtils.distance(1, 1, 4, 5), 1e-6);
        // point near each corner of the 10 x 20 rectangle: the opposite corner is the farthest
        assertEquals(Math.hypot(9, 19), GeometryUtils.farthestCornerDistance(9, 19, 0, 0, 10, 20), 1e-5);
        assertEquals(Math.hypot(9, 19), GeometryUtils.farthestCornerDistance(1, 19, 0, 0, 10, 20), 1e-5);
        assertEquals(Math.hypot(9, 19), GeometryUtils.farthestCornerDistance(1, 1, 0, 0, 10, 20), 1e-5);
        assertEquals(Math.hypot(9, 19), GeometryUtils.farthestCornerDistance(9, 1, 0, 0, 10, 20), 1e-5);
        // Giving the rectangle's corners in reverse order changes nothing.
        assertEquals(Math.hypot(9, 19), GeometryUtils.farthestCornerDistance(1, 1, 10, 20, 0, 0), 1e-5);
    }

    @Test
    public void themeWrapperAppliesTheOverlayOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // With neither attribute set, the same context comes back unwrapped.
        assertSame(app, ThemeOverlayUtils.createThemeWrapper(app, Robolectric.buildAttributeSet().build(), 0, 0));

        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.google.android.material.R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.MaterialComponents.Light")
                .build();
        Context wrapped = ThemeOverlayUtils.createThemeWrapper(app, attrs, 0, 0);
        assertNotSame(app, wrapped);
        // The wrapper is built with the overlay style as its theme resource.
        assertEquals(com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        // the view's own (light) theme wins over the dark overlay
        assertEquals(colorBackground(new ContextThemeWrapper(app, com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Light)),
                colorBackground(wrapped));
        // A context that is already such a wrapper is returned as it is, so the overlay is not
        // stacked a second time.
        assertSame(wrapped, ThemeOverlayUtils.createThemeWrapper(wrapped, attrs, 0, 0));
    }

    @Test
    @Config(qualifiers = "tvdpi")
    public void systemUtilsHelpers() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(7, SystemUtils.dpToPx(5, app)); // 5 * 1.33125 = 6.66 rounds to 7
        // Negative values come back unscaled: -5 stays -5 instead of becoming about -6.66.
        assertEquals(-5, SystemUtils.dpToPx(-5, app));
        // Without a context the value is returned as given.
        assertEquals(8, SystemUtils.dpToPx(8, null));
        ImageView image = new ImageView(app);
        image.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        SystemUtils.setImageSize(app, image, -3); // the default size, 48dp
        // 48 × 1.33125 = 63.9, rounded to 64 px.
        assertEquals(64, image.getLayoutParams().width);
        assertTrue(SystemUtils.isNullOrEmpty(null));
        assertTrue(SystemUtils.isNullOrEmpty(""));
        // A blank string does not count as empty.
        assertFalse(SystemUtils.isNullOrEmpty(" "));

        PackageManager pm = app.getPackageManager();
        String launcher = "com.lornerex.assistivetouchpro.activity.AssistiveTouchActivity";
        // Launcher activities are found by class name; a package name alone finds nothing.
        assertEquals(launcher, SystemUtils.findLauncherActivity(pm, launcher).activityInfo.name);
        assertNull(SystemUtils.findLauncherActivity(pm, app.getPackageName()));

        // The list is cached: an activity registered afterwards is missing from the same list
        // instance until clearResolveCache is called.
        List<ResolveInfo> cached = SystemUtils.getLauncherActivities(pm);
        ComponentName other = new ComponentName("org.example.notes", "org.example.notes.Main");
        shadowOf(pm).addActivityIfNotPresent(other);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(other, filter);
        assertSame(cached, SystemUtils.getLauncherActivities(pm));
        assertNull(SystemUtils.findLauncherActivity(pm, other.getClassName()));
        SystemUtils.clearResolveCache();
        assertEquals(other.getClassName(), SystemUtils.findLauncherActivity(pm, other.getClassName()).activityInfo.name);
    }

    /**
     * Resolves colorBackground through the context's theme, so two themes can be compared by
     * colour.
     */
    private static int colorBackground(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }
}
