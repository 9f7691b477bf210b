/*
 * Checks that shortcut actions reach the accessibility service as intents and become platform
 * global actions in the order they were made, and that the screenshot shortcut hides the touch dot
 * for a second. The service is enabled in secure settings, the dot is put up through
 * MainAppService, and the recorded service starts are then handed to one service instance by hand.
 */
package com.lornerex.assistivetouchpro.service;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_POWER_DIALOG;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.lornerex.assistivetouchpro.AppTestBase;

import app.gesture.ShortcutItem;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The accessibility service turns the shortcuts' action intents into global actions. */
public class MyAccessibilityServiceTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void actionIntentsBecomeGlobalActionsAndScreenshotBringsDotBack() {
        // Marks this app's service as enabled in the settings a device writes when the user turns
        // it on.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + MyAccessibilityService.class.getName());
        Robolectric.buildService(MainAppService.class,
                new Intent(app, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_start_action")).create().startCommand(0, 1);
        assertNotNull(touchDot());

        // With the two calls below these are eight actions, paired one to one with the asserted
        // list: 1 home, 2 back, 3 recents, 6 lock screen, 16 notifications, 22 power dialog, then
        // 16 through executeCompat quick settings and 21 the screenshot.
        for (String id : new String[]{"1", "2", "3", "6", "16", "22"}) {
            ShortcutItem.execute(app, 0, ShortcutItem.create(app, 2, id));
        }
        ShortcutItem.executeCompat(app, 0, ShortcutItem.create(app, 2, "16"));
        ShortcutItem.execute(app, 0, ShortcutItem.create(app, 2, "21"));
        assertNull("dot out of the screenshot", touchDot());

        // Robolectric does not run started services itself, so each recorded start intent goes to
        // onStartCommand with a rising start id until none remain.
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        int startId = 0;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(MyAccessibilityService.class.getName(), intent.getComponent().getClassName());
            service.onStartCommand(intent, 0, ++startId);
        }
        assertEquals(Arrays.asList(GLOBAL_ACTION_HOME, GLOBAL_ACTION_BACK, GLOBAL_ACTION_RECENTS, GLOBAL_ACTION_LOCK_SCREEN,
                        GLOBAL_ACTION_NOTIFICATIONS, GLOBAL_ACTION_POWER_DIALOG, GLOBAL_ACTION_QUICK_SETTINGS, GLOBAL_ACTION_TAKE_SCREENSHOT),
                shadowOf(service).getGlobalActionsPerformed());
        // The dot returns only once a second has passed after the screenshot action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotNull("dot back after the screenshot", touchDot());
    }
}
