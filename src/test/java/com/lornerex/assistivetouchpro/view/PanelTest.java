/*
 * Drives the assistive panel end to end: a tap on the touch dot opens it as a dialog, and its
 * three grids (main keys, settings toggles, favourites) are switched and tapped through the
 * helpers at the bottom. setUp puts the dot up through MainAppService with a launcher app
 * registered for the favourites picker. The helpers share the panel field, so openPanel must run
 * before grid, cell, click or assertShown; each click idles the main looper so the grid change,
 * service start or dismissal it posts has happened before the next check.
 */
package com.lornerex.assistivetouchpro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.lornerex.assistivetouchpro.AppTestBase;
import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.activity.PickUpAppActivity;
import com.lornerex.assistivetouchpro.service.MainAppService;
import com.lornerex.assistivetouchpro.service.MyAccessibilityService;

import app.gesture.ShortcutItem;
import app.overlay.AssistiveSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The panel's grids, items, favourites and long presses. */
public class PanelTest extends AppTestBase {
    /**
     * Layout ids of the panel's three grids; assertShown expects exactly one visible.
     */
    private static final int MAIN = R.id.key_grid, SETTINGS = R.id.settings_grid, FAVOURITES = R.id.favorite_grid;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A launchable activity added in setUp so the app picker has an entry to choose.
     */
    private final ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.NotesActivity");
    private Dialog panel;

    @Before
    public void setUp() {
        // The panel's loaders run inline so they cannot race the main-thread reloads.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // MAIN plus LAUNCHER is what app pickers query for.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);
        Robolectric.buildService(MainAppService.class,
                new Intent(app, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_start_action")).create().startCommand(0, 1);
        // Idles so the dot is attached before any test touches it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageKeysSwitchGridsItemsRunAndLongPressOpensToggleSettings() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + MyAccessibilityService.class.getName());
        openPanel();
        assertShown(MAIN);
        // Page keys move between grids: main cell 5 to settings, main cell 3 to favourites, and
        // cell 4 of either back to main.
        click(MAIN, 5);       // key 17
        assertShown(SETTINGS);
        click(SETTINGS, 4);   // key 19
        assertShown(MAIN);
        click(MAIN, 3);       // key 18
        assertShown(FAVOURITES);
        click(FAVOURITES, 4); // key 19
        assertShown(MAIN);

        // Home is sent as an intent with the HOME action to the accessibility service; the panel
        // closes and the dot comes back.
        click(MAIN, 7);       // Home
        Intent home = shadowOf(app).getNextStartedService();
        assertEquals(MyAccessibilityService.class.getName(), home.getComponent().getClassName());
        assertEquals("com.lornerex.assistivetouchpro_HOME", home.getAction());
        assertFalse(panel.isShowing());
        assertNotNull("dot back", touchDot());

        openPanel();
        click(MAIN, 5);
        // performLongClick is true only if a long-click listener handled it; the Wi-Fi long press
        // opens the network picker.
        assertTrue(cell(SETTINGS, 0).performLongClick()); // Wi-Fi
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(app).getNextStartedActivity().getAction());
        assertNotNull("dot back", touchDot());
    }

    @Test
    public void blankFavouritePicksAppWhichStartsAndLongPressRemoves() {
        openPanel();
        click(MAIN, 3);
        click(FAVOURITES, 0); // blank slot
        assertFalse(panel.isShowing());
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(PickUpAppActivity.class.getName(), pick.getComponent().getClassName());
        // Grid cell 0 goes with stored favourite index 1, as this extra and the
        // getFavorItems().get(1) check at the end both show.
        assertEquals(1, pick.getIntExtra("position", -1));

        ActivityController<PickUpAppActivity> picker = Robolectric.buildActivity(PickUpAppActivity.class, pick).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GridView apps = picker.get().findViewById(R.id.app_grid_view);
        // The picker lists every launcher activity, so the notes entry is found by class name, not
        // a fixed index.
        int index = 0;
        while (!notes.getClassName().equals(((ResolveInfo) apps.getAdapter().getItem(index)).activityInfo.name)) index++;
        apps.performItemClick(apps.getChildAt(index), index, index);
        assertTrue(picker.get().isFinishing());
        // Only after the picker is taken through destroy is the reload start read from the
        // recorded services.
        picker.pause().stop().destroy();
        Intent reload = shadowOf(app).getNextStartedService();
        assertEquals("com.lornerex.assistivetouchpro.assistive_reloadpanel_action", reload.getAction());
        // Delivering the reload reopens the panel on favourites, whose first cell now holds notes
        // as "package:class".
        Robolectric.buildService(MainAppService.class, reload).create().startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("panel reopened", panel.isShowing());
        assertShown(FAVOURITES);
        ShortcutItem favourite = (ShortcutItem) grid(FAVOURITES).getAdapter().getItem(0);
        assertEquals(notes.getPackageName() + ":" + notes.getClassName(), favourite.getActionId());

        click(FAVOURITES, 0);
        assertEquals(notes, shadowOf(app).getNextStartedActivity().getComponent());
        assertFalse(panel.isShowing());
        assertNotNull("dot back", touchDot());

        // the app is gone since: the tap starts nothing and the dot comes back
        shadowOf(app).checkActivities(true);
        // With activity checking on, the removed component cannot resolve; the tap must record no
        // start and still give the dot back.
        shadowOf(app.getPackageManager()).removeActivity(notes);
        openPanel();
        click(MAIN, 3);
        click(FAVOURITES, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull("dot back", touchDot());

        openPanel();
        click(MAIN, 3);
        // The long press clears the filled slot; after the idle it holds action 14 in both the
        // grid and stored favourites.
        assertTrue(cell(FAVOURITES, 0).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("14", ((ShortcutItem) grid(FAVOURITES).getAdapter().getItem(0)).getActionId());
        assertEquals("14", AssistiveSettings.getInstance(app).getFavorItems().get(1).getActionId());
    }

    /** A reused cell keeps nothing of its earlier item; the background loads change the grids on the main thread only. */
    @Test
    public void cellsAndLoadsKeepToTheirOwnItems() {
        AssistiveSettings.getInstance(app).setMainItem(2, 0, null);
        openPanel();
        GridView main = grid(MAIN);
        View blank = main.getAdapter().getView(1, main.getChildAt(7), main); // the empty slot on Home's cell
        // Position 1 is drawn into the view that held Home; a false performClick shows Home's
        // listener was not carried over.
        assertFalse(blank.findViewById(R.id.container).performClick());

        // Tasks now run on a real worker thread joined at once, so background work ends before the
        // next line while anything posted to the main looper still waits; an interrupt fails the
        // test.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        PanelView view = new PanelView(app);
        view.loadKeysInBackground();
        view.loadFavoritesInBackground();
        // Both adapters are still empty because loaded items are handed over only on the main
        // thread.
        assertEquals(0, view.settingsAdapter.getCount() + view.favoriteAdapter.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AssistiveSettings.getInstance(app).getSettingItems().size(), view.settingsAdapter.getCount());
        assertEquals(AssistiveSettings.getInstance(app).getFavorItems().size(), view.favoriteAdapter.getCount());
    }

    private void openPanel() {
        View dot = touchDot();
        long t = SystemClock.uptimeMillis();
        // A 50 ms down-up at raw (25, 260) is a tap, whose default action opens the panel.
        dot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 25, 260, 0));
        dot.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 25, 260, 0));
        shadowOf(Looper.getMainLooper()).idle();
        panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertNull(touchDot());
    }

    private GridView grid(int id) {
        return panel.findViewById(id);
    }

    private View cell(int gridId, int position) {
        // Idles first so cells rebuilt by an earlier reload exist before the child is read.
        shadowOf(Looper.getMainLooper()).idle();
        return grid(gridId).getChildAt(position).findViewById(R.id.container);
    }

    private void click(int gridId, int position) {
        // performClick is true only when a click listener ran, so a cell with no action fails
        // here.
        assertTrue(cell(gridId, position).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShown(int gridId) {
        for (int id : new int[]{MAIN, SETTINGS, FAVOURITES}) {
            assertEquals(id == gridId ? View.VISIBLE : View.GONE, grid(id).getVisibility());
        }
    }
}
