/*
 * Drives the main activity under Robolectric to check that the overlay switch and the
 * draw-over-apps permission flow start and stop the touch dot service. Robolectric only records
 * service starts and stops, so runStartedService idles the main looper, takes the start the
 * activity queued, checks that it targets MainAppService with the start action, and then creates
 * and starts that service by hand. The inherited touchDot is then checked to see whether the dot
 * was added to or removed from the WindowManager.
 */
package com.lornerex.assistivetouchpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.appcompat.widget.SwitchCompat;

import com.lornerex.assistivetouchpro.AppTestBase;
import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.service.MainAppService;

import app.overlay.AssistiveSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/** The main screen's overlay switch starts and stops the touch dot. */
public class OverlaySwitchTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchOnPutsDotUpAndOffTakesItDown() {
        // With the overlay permission already granted, the activity is expected to start the
        // service straight away instead of asking for the permission.
        ShadowSettings.setCanDrawOverlays(true);
        AssistiveTouchActivity activity = Robolectric.buildActivity(AssistiveTouchActivity.class).setup().get();
        ServiceController<MainAppService> service = runStartedService();
        assertNotNull("touch dot in the WindowManager", touchDot());

        SwitchCompat overlaySwitch = activity.findViewById(R.id.switch_overlay);
        // The stop is only recorded, not carried out, so the test destroys the service itself
        // before it checks that the dot is gone.
        overlaySwitch.performClick();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(MainAppService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        assertNull("dot removed", touchDot());
        // Turning the switch off must also persist the disabled state, not only remove the dot.
        assertFalse(AssistiveSettings.getInstance(app).isAssistiveEnabled());
    }

    @Test
    public void withoutPermissionAsksForItAndStartsOnceGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        AssistiveTouchActivity activity = Robolectric.buildActivity(AssistiveTouchActivity.class).setup().get();
        // Without the permission, no service start may be queued before the grant comes back.
        assertNull(shadowOf(app).getNextStartedService());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:" + app.getPackageName(), request.intent.getDataString());
        // The activity's result handling depends on this request code, and receiveResult below has
        // to reply to this same request.
        assertEquals(100, request.requestCode);

        // The permission is flipped before the result arrives because the activity checks it again
        // when the result comes back.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        runStartedService();
        assertNotNull("touch dot in the WindowManager", touchDot());
    }

    /**
     * The first idle runs anything the activity posted before the start is read, and the second
     * runs work the service posts from startCommand (flags 0, startId 1), such as adding the dot.
     */
    private ServiceController<MainAppService> runStartedService() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainAppService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.lornerex.assistivetouchpro.assistive_start_action", started.getAction());
        ServiceController<MainAppService> service = Robolectric.buildService(MainAppService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }
}
