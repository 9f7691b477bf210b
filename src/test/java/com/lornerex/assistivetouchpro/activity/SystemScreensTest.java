/*
 * Drives four screens through Robolectric: the charge screen fed by battery and time broadcasts,
 * the permission checker fed by an extra naming what to request, the exit screen's timed finish,
 * and the screensaver opened by a shortcut and closed by a fingerprint match. Each test builds the
 * activity, idles the main looper so posted work runs, and then reads views, recorded intents or
 * the finishing flag. The charge and screensaver tests also read or set flags in the shared
 * AssistiveSettings singleton.
 */
package com.lornerex.assistivetouchpro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.gesture.ShortcutItem;
import app.overlay.AssistiveSettings;

import com.lornerex.assistivetouchpro.AppTestBase;
import com.lornerex.assistivetouchpro.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

public class SystemScreensTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns a TextView's current text as a String so assertions compare plain text.
     */
    private static String text(ChargeScreenActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Battery and time broadcasts update the charge screen; the quit dialog's OK turns the screen off. */
    @Test
    public void chargeScreenFollowsBroadcasts() {
        // Sent sticky before the activity is built, so the battery receiver it registers gets this
        // intent at once. Level 43 over scale 50 gives 86%, temperature 315 in tenths of a degree
        // gives 31.5°C, and voltage 4200 mV gives 4.2V, as asserted below.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 43).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        ChargeScreenActivity a = Robolectric.buildActivity(ChargeScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AssistiveSettings.getInstance(app).isBatteryChargingShown());
        assertEquals("86%", text(a, R.id.txtPercent));
        assertEquals(86, ((ProgressBar) a.findViewById(R.id.progressBattery)).getProgress());
        assertEquals("31.5°C", text(a, R.id.txtBatteryTemp));
        assertEquals("4.2V", text(a, R.id.txtBatteryVoltage));
        assertEquals("Good", text(a, R.id.txtBatteryHealth));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iconCharging).getVisibility());
        // At 86% ring2 is fully opaque while ring3 stays dimmed at 0.6.
        assertEquals(1f, a.findViewById(R.id.ring2).getAlpha(), 0);
        assertEquals(0.6f, a.findViewById(R.id.ring3).getAlpha(), 0);

        // A plain broadcast reaching the receiver already registered; it has no scale extra, yet
        // the screen reads 100%, and discharging hides the charging icon.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100%", text(a, R.id.txtPercent));
        assertEquals(View.GONE, a.findViewById(R.id.iconCharging).getVisibility());
        assertEquals(0.6f, a.findViewById(R.id.ring1).getAlpha(), 0);

        ((TextView) a.findViewById(R.id.txtTime)).setText("");
        // The time text was just cleared, so a match below proves the tick rewrote it.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DateFormat.format("HH:mm", Calendar.getInstance().getTime()).toString(), text(a, R.id.txtTime));

        a.findViewById(R.id.btnQuit).performClick();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        // The quit dialog's negative button is the one that clears the charge-screen flag and
        // finishes the activity.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AssistiveSettings.getInstance(app).isBatteryChargingShown());
        assertTrue(a.isFinishing());
    }

    /** CAMERA and STORAGE extras request those permissions; a denial routes to the app's details settings. */
    @Test
    public void permissionRequests() {
        CheckPermissionActivity camera = Robolectric.buildActivity(CheckPermissionActivity.class,
                new Intent(app, CheckPermissionActivity.class).putExtra("PERMISSION_EXTRA", "CAMERA")).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Robolectric shows no system prompt, so the denial is delivered by hand; the screen then
        // opens this package's details settings and finishes.
        camera.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent details = shadowOf(camera).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.lornerex.assistivetouchpro", details.getDataString());
        assertTrue(camera.isFinishing());

        CheckPermissionActivity storage = Robolectric.buildActivity(CheckPermissionActivity.class,
                new Intent(app, CheckPermissionActivity.class).putExtra("PERMISSION_EXTRA", "STORAGE")).setup().get();
        request = shadowOf(storage).getLastRequestedPermission();
        // Storage uses request code 1 and asks for write, then read external storage, in that
        // order.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        storage.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After a full grant the next recorded start carries the request-permissions action rather
        // than the details settings, and the activity still finishes.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(storage).getNextStartedActivity().getAction());
        assertTrue(storage.isFinishing());

        // nothing to ask: a permission already held, or another extra
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With CAMERA already held there is nothing to request, and an unknown extra requests
        // nothing; both must finish at once. The extra is the failure message, naming the case.
        for (String extra : new String[]{"CAMERA", "OTHER"}) {
            assertTrue(extra, Robolectric.buildActivity(CheckPermissionActivity.class,
                    new Intent(app, CheckPermissionActivity.class).putExtra("PERMISSION_EXTRA", extra)).setup().get().isFinishing());
        }
    }

    /** The exit screen leaves after 1 s; below P the lock action opens the screensaver, which a fingerprint match closes. */
    @Test
    public void exitScreenAndScreensaverLock() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Idling 900 ms, then 100 more, checks both sides of the one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(exit.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(exit.isFinishing());

        // Hardware present and one enrolled fingerprint let the screensaver listen for a match.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        AssistiveSettings.getInstance(app).setScreensaverShown(true);
        int sdk = Build.VERSION.SDK_INT;
        try {
            // SDK_INT is forced to O_MR1, just below P, so shortcut 6, the lock action, starts the
            // screensaver; the finally block restores the real level so later tests do not run at
            // the faked one.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
            ShortcutItem.execute(app, 0, ShortcutItem.create(app, 2, "6"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The shortcut started from the application context, so the intent is read from the app's
        // shadow.
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenSaverActivity.class.getName(), lock.getComponent().getClassName());

        ScreenSaverActivity saver = Robolectric.buildActivity(ScreenSaverActivity.class, lock).setup().get();
        assertFalse(saver.isFinishing());
        // The match reaches the screensaver's callback synchronously, so it is finishing without
        // an idle.
        fingerprints.authenticationSucceeds();
        assertTrue(saver.isFinishing());
    }
}
