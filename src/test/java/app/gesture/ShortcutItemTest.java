/*
 * Exercises ShortcutItem under Robolectric: each system action is built with type 2 and a numeric
 * action id, run through execute or executeCompat, and its effect is read back from Settings
 * tables, shadowed system services, started intents, dialogs and toasts. Items built with
 * createWithState are checked for titles and icons that follow the current system state. Type 1
 * items name a launcher activity as "package:class". All tests share one Application, its
 * ContentResolver and its AudioManager, and AppTestBase clears the app singletons after each test.
 */
package app.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;

import com.lornerex.assistivetouchpro.AppTestBase;
import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.activity.BrightnessConfigActivity;
import com.lornerex.assistivetouchpro.activity.DeviceAdministratorActivity;
import com.lornerex.assistivetouchpro.service.MyAccessibilityService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The shortcut actions, and the rules they rest on. */
public class ShortcutItemTest extends AppTestBase {
    /**
     * Robolectric's Application for the running test; JUnit makes a new test instance per method,
     * so these fields point at the current test's app.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Settings values are written through this resolver to set up an action and read through it to
     * check the action's effect.
     */
    private final ContentResolver resolver = app.getContentResolver();
    private final AudioManager audio = app.getSystemService(AudioManager.class);

    @Test
    public void actionsReachAndroidAndItemsFollowSystemState() {
        // Accessibility is on with this app's service listed as "package/class", so service-backed
        // actions reach the service instead of prompting, as they do in
        // serviceActionsWithoutAccessibilityPromptToTurnItOn.
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + MyAccessibilityService.class.getName());
        // Action 1 goes to MyAccessibilityService as a started-service intent carrying the HOME
        // action, not as an activity.
        run(1);
        Intent home = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, MyAccessibilityService.class), home.getComponent());
        assertEquals("com.lornerex.assistivetouchpro_HOME", home.getAction());

        // startedBy pops the next started activity after each run, so every assertion sees only
        // the intent of its own action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, startedBy(24));
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, startedBy(11));
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, startedBy(4));
        // executeCompat handles action 15 differently from execute: it opens the display settings
        // screen, while execute cycles the brightness as shown below.
        ShortcutItem.executeCompat(app, 0, ShortcutItem.create(app, 2, "15"));
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Music volume starts at 5, so one run of action 12 shows up as a single step up, to 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        run(12);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // With auto-rotation off the item's title is toast_3 and its icon screenrotox; executing
        // it turns the setting on.
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        ShortcutItem rotation = ShortcutItem.createWithState(app, 2, "9");
        assertEquals(app.getString(R.string.toast_3), rotation.getTitle());
        assertEquals(R.drawable.screenrotox, iconRes(rotation));
        ShortcutItem.execute(app, 0, rotation);
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0));
        // The executed item object itself is updated, and a freshly built item reads the new
        // setting, so both show screen_rotate_ and screenrotonx.
        assertEquals(app.getString(R.string.screen_rotate_), rotation.getTitle());
        assertEquals(app.getString(R.string.screen_rotate_), ShortcutItem.createWithState(app, 2, "9").getTitle());
        assertEquals(R.drawable.screenrotonx, iconRes(ShortcutItem.createWithState(app, 2, "9")));

        // Mobile data's icon shows any connection, Wi-Fi alone too.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // No mobile network is registered, so the data1 icon below can only come from the active
        // Wi-Fi connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(R.drawable.data1, iconRes(ShortcutItem.createWithState(app, 2, "23")));

        // Camera "0" reports a flash, so the torch action has a camera to switch: the icon is
        // flash_off before the run and flash_on after it, with the torch of "0" on.
        CameraCharacteristics withFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(withFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", withFlash);
        assertEquals(R.drawable.flash_off, iconRes(ShortcutItem.createWithState(app, 2, "10")));
        run(10);
        assertTrue("torch on", shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.flash_on, iconRes(ShortcutItem.createWithState(app, 2, "10")));

        // Brightness: 50 goes to 120, which BrightnessConfigActivity applies to its window, then closes.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        // Mode 0 is manual; in automatic mode the cycle would jump to 10 instead, as
        // brightnessCycle shows.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 50);
        run(15);
        Intent brightness = shadowOf(app).getNextStartedActivity();
        // 50 is below 120, so the next step is 120, passed to BrightnessConfigActivity in the
        // "brightness value" extra.
        assertEquals(120, brightness.getIntExtra("brightness value", -1));
        BrightnessConfigActivity config = Robolectric.buildActivity(BrightnessConfigActivity.class, brightness).setup().get();
        // The window brightness is the level scaled to 0..1: 120 / 255 is about 0.4706.
        assertEquals(120 / 255f, config.getWindow().getAttributes().screenBrightness, 0.0001f);
        // Advancing the main looper by 50 ms is enough for the activity to finish by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(config.isFinishing());

        // Clean memory ends in a toast with the memory freed meanwhile.
        setAvailableMb(100);
        // Available memory is read before cleaning and again later; 100 MB before and 300 MB after
        // give the 200 MB shown in the toast.
        run(20);
        setAvailableMb(300);
        // The toast comes from delayed work on the main looper, which 400 ms of idle time covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(app.getString(R.string.memory_freed, 200L), ShadowToast.getTextOfLatestToast());

        // Lock below P without an active device admin: the info dialog's setting button asks for it.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static and Robolectric keeps statics between tests, so the real value is
        // saved and put back in finally; 27 is one level below P (28).
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            // Action 6 is the lock action; at this level and with no admin active it shows the
            // info dialog.
            run(6);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // The setting button both starts DeviceAdministratorActivity and dismisses the dialog.
        info.findViewById(R.id.setting).performClick();
        assertEquals(DeviceAdministratorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(info.isShowing());
    }

    /**
     * isSameItem treats two nulls as the same and one null as different; otherwise type and action
     * id decide, whichever factory built the item.
     */
    @Test
    public void sameItemAndCreateFromIds() {
        ShortcutItem home = ShortcutItem.create(app, 2, "1");
        assertTrue(ShortcutItem.isSameItem(null, null));
        assertFalse(ShortcutItem.isSameItem(home, null));
        assertFalse(ShortcutItem.isSameItem(null, home));
        assertTrue(ShortcutItem.isSameItem(home, ShortcutItem.createWithState(app, 2, "1")));
        assertFalse(ShortcutItem.isSameItem(home, ShortcutItem.create(app, 3, "1")));
        assertFalse(ShortcutItem.isSameItem(home, ShortcutItem.create(app, 2, "2")));

        // A launcher activity whose label is a SpannableString, to show that the title comes out
        // as a plain String.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.NotesActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes).nonLocalizedLabel = new SpannableString("Notes"); // a styled label
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);
        // Type 1 ids join package and class with a colon, e.g.
        // "com.example.notes:com.example.notes.NotesActivity".
        String notesId = notes.getPackageName() + ":" + notes.getClassName();
        // Null, empty, a class without its package, an id with a third segment and an unregistered
        // class all make both factories return null rather than throw.
        for (String bad : new String[]{null, "", notes.getClassName(), notesId + ":x", notes.getPackageName() + ":com.example.notes.Missing"}) {
            assertNull(bad, ShortcutItem.create(app, 1, bad));
            assertNull(bad, ShortcutItem.createWithState(app, 1, bad));
        }
        ShortcutItem app1 = ShortcutItem.createWithState(app, 1, notesId);
        assertEquals(notesId, app1.getActionId());
        // The styled label comes back as a String equal to "Notes", from both factories.
        assertEquals("Notes", app1.getTitle());
        assertEquals("Notes", ShortcutItem.create(app, 1, notesId).getTitle());

        // An unknown action id has no icon: building it fails at once.
        assertThrows(Resources.NotFoundException.class, () -> ShortcutItem.create(app, 2, "99"));
        assertThrows(Resources.NotFoundException.class, () -> ShortcutItem.createWithState(app, 2, "99"));
    }

    @Test
    public void brightnessCycle() {
        // No mode stored counts as automatic.
        assertBrightness(null, 200, 10, 0, 10);
        // Automatic switches to manual at level 10. Manual levels below 120 go to 120, levels from
        // 120 to 254 go to 255, and 255 switches back to automatic without starting
        // BrightnessConfigActivity (extra -1). A manual level of 4 stays at 4 and the activity
        // gets 0.
        assertBrightness(1, 200, 10, 0, 10);
        assertBrightness(0, 5, 120, 0, 120);
        assertBrightness(0, 119, 120, 0, 120);
        assertBrightness(0, 120, 255, 0, 255);
        assertBrightness(0, 254, 255, 0, 255);
        assertBrightness(0, 255, 255, 1, -1);
        assertBrightness(0, 4, 4, 0, 0);
    }

    /**
     * Stores the mode (nothing is stored when it is null), stores the level, runs action 15, then
     * checks the stored level and mode and the extra of the started activity; an expectedExtra of
     * -1 means no activity was started.
     */
    private void assertBrightness(Integer mode, int level, int expectedLevel, int expectedMode, int expectedExtra) {
        if (mode != null) Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, level);
        run(15);
        // Label for failure messages, e.g. "0/255" or "null/200".
        String at = mode + "/" + level;
        assertEquals(at, expectedLevel, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(at, expectedMode, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // Popping the started activity here also keeps one row's intent from being read by the
        // next row.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(at, expectedExtra, started == null ? -1 : started.getIntExtra("brightness value", -1));
    }

    @Test
    public void ringerModeCycleAndItsTitle() {
        // The three modes in cycle order; each run of action 5 moves to the next and the last
        // wraps, (2 + 1) % 3 = 0, back to normal.
        int[] modes = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};
        int[] titles = {R.string.sound_normal, R.string.sound_vibrate, R.string.sound_silent};
        audio.setRingerMode(modes[0]);
        for (int i = 0; i < 3; i++) {
            // The title names the mode in force before the run, read from a fresh item on each
            // pass.
            assertEquals(app.getString(titles[i]), ShortcutItem.createWithState(app, 2, "5").getTitle());
            run(5);
            assertEquals(modes[(i + 1) % 3], audio.getRingerMode());
        }
    }

    @Test
    public void serviceActionsWithoutAccessibilityPromptToTurnItOn() {
        // Nothing in Settings.Secure enables accessibility in this test, so each of these
        // service-backed actions falls back to a prompt.
        int[] executeIds = {1, 2, 3, 6, 16, 21, 22};
        int[] compatIds = {1, 6, 16, 22};
        for (int id : executeIds) run(id);
        for (int id : compatIds) ShortcutItem.executeCompat(app, 0, ShortcutItem.create(app, 2, String.valueOf(id)));
        // No service intent is queued at all.
        assertNull(shadowOf(app).getNextStartedService());
        // One toast per call, 7 + 4 = 11, the last one being the accessibility hint.
        assertEquals(executeIds.length + compatIds.length, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.accessibility), ShadowToast.getTextOfLatestToast());
        // Each call also queues one accessibility settings intent with FLAG_ACTIVITY_NEW_TASK,
        // which Android requires when an activity is started from a non-activity context such as
        // the Application.
        for (int i = 0; i < executeIds.length + compatIds.length; i++) {
            Intent settings = shadowOf(app).getNextStartedActivity();
            assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
            assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    /**
     * Every action in this class is built as type 2 from its numeric id, so 12 becomes "12".
     */
    private void run(int id) {
        ShortcutItem.execute(app, 0, ShortcutItem.create(app, 2, String.valueOf(id)));
    }

    private String startedBy(int id) {
        run(id);
        return shadowOf(app).getNextStartedActivity().getAction();
    }

    /**
     * Compares icons by the drawable resource the shadow recorded when loading them, not by
     * pixels.
     */
    private static int iconRes(ShortcutItem item) {
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    /**
     * Megabytes to bytes: 1048576 = 1024 × 1024, so 100 MB is 104,857,600 bytes.
     */
    private void setAvailableMb(long mb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = mb * 1048576L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }
}
