/*
 * Checks three settings screens against what AssistiveSettings stores: gesture picks, the icon
 * size and transparency seek bars, and the panel customiser. The pick helper does the system's
 * part of a start-for-result: it builds the picker from the launching intent, clicks a grid
 * position, and passes the picker's result back to the caller. title builds the expected label
 * through ShortcutItem with type 2, and settings reads the stored values back from the
 * AssistiveSettings singleton.
 */
package com.lornerex.assistivetouchpro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.gesture.ShortcutItem;
import app.overlay.AssistiveSettings;

import com.lornerex.assistivetouchpro.AppTestBase;
import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.service.MainAppService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

public class SettingScreensTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private AssistiveSettings settings() {
        return AssistiveSettings.getInstance(app);
    }

    private String title(String id) {
        // Type 2 is the type that the picks below return in their "type" extra, so the labels
        // match what the screens show.
        return ShortcutItem.create(app, 2, id).getTitle();
    }

    /** Runs a picker started for a result, clicks its grid item and hands the result back to the caller. */
    private Intent pick(Activity caller, Class<? extends Activity> picker, int position) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        // The picker is built from the launching intent so that it sees the extras the caller put
        // in.
        Activity p = Robolectric.buildActivity(picker, started.intent).setup().get();
        ((GridView) p.findViewById(R.id.grid_view)).performItemClick(null, position, position);
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        Intent result = shadowOf(p).getResultIntent();
        // Handing the result back to the caller makes it store and show the pick, and the
        // assertions after each pick depend on this.
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, result);
        return result;
    }

    /** Each gesture row opens the picker; the pick is stored and shown. */
    @Test
    public void gesturePicksStoredAndShown() {
        GestureSettingActivity a = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        a.findViewById(R.id.btnSettingGestureOne).performClick();
        // Grid position 3 yields type 2 with data "1", and that pick becomes the one-touch action.
        Intent home = pick(a, PickUpGestureActivity.class, 3);
        assertEquals(2, home.getIntExtra("type", -1));
        assertEquals("1", home.getStringExtra("data"));
        a.findViewById(R.id.btnSettingGestureTwo).performClick();
        // Position 5 gives the double-touch action "2", as checked below.
        pick(a, PickUpGestureActivity.class, 5);
        a.findViewById(R.id.btnSettingGestureThree).performClick();
        // Position 0 means no action: type 0, stored as id "0", and shown with the noaction text.
        Intent none = pick(a, PickUpGestureActivity.class, 0);
        assertEquals(0, none.getIntExtra("type", -1));

        assertEquals("1", settings().getOneTouchAction().getActionId());
        assertEquals("2", settings().getDoubleTouchAction().getActionId());
        assertEquals("0", settings().getLongPressAction().getActionId());
        assertEquals(title("1"), ((TextView) a.findViewById(R.id.txtGestureOne)).getText().toString());
        assertEquals(title("2"), ((TextView) a.findViewById(R.id.txtGestureTwo)).getText().toString());
        assertEquals(a.getString(R.string.noaction), ((TextView) a.findViewById(R.id.txtGestureThree)).getText().toString());
    }

    /** The seek bars store size (progress+35) and transparency (progress+25) and the running dot follows. */
    @Test
    public void iconSizeAndTransparency() {
        ShadowSettings.setCanDrawOverlays(true);
        // The service is started first so that the refresh starts queued by the seek bars have a
        // dot to update.
        Robolectric.buildService(MainAppService.class, new Intent(app, MainAppService.class)
                .setAction("com.lornerex.assistivetouchpro.assistive_start_action")).create().startCommand(0, 1);
        SettingIconsActivity a = Robolectric.buildActivity(SettingIconsActivity.class).setup().get();
        ((SeekBar) a.findViewById(R.id.trackDotSize)).setProgress(40);
        ((SeekBar) a.findViewById(R.id.trackDotOffsetY)).setProgress(100);
        // Worked values: size 40+35=75 and transparency 100+25=125.
        assertEquals(75, settings().getTouchDotSize());
        assertEquals(125, settings().getTouchDotTransparency());
        // Each seek-bar change queues one refresh start, and the loop runs each one through a
        // service so the dot picks up the new values; two changes give 2.
        int refreshes = 0;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; refreshes++) {
            assertEquals("com.lornerex.assistivetouchpro.assistive_refreshicon_action", i.getAction());
            Robolectric.buildService(MainAppService.class, i).create().startCommand(0, 1);
        }
        assertEquals(2, refreshes);
        ImageView dot = touchDot().getTouchDotImageView();
        assertEquals(125, dot.getImageAlpha());
        // The width is 75 dp converted to pixels through the display density, and the delta of 1
        // allows for rounding.
        assertEquals(Math.round(75 * a.getResources().getDisplayMetrics().density), dot.getLayoutParams().width, 1);
    }

    /** A tapped slot gets the pick from PickUpActionActivity and stores it; long press clears it; tabs follow the page. */
    @Test
    public void customisePanel() {
        SettingPanelActivity a = Robolectric.buildActivity(SettingPanelActivity.class).setup().get();
        // Idling lets the pager attach its fragments before the first one is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment main = a.getSupportFragmentManager().getFragments().get(0);
        GridView grid = main.getView().findViewById(R.id.key_grid);
        // The third grid cell writes to index 3 of getMainItems, as the assertion below shows.
        grid.getChildAt(2).findViewById(R.id.container).performClick();
        Intent result = pick(a, PickUpActionActivity.class, 3);
        assertEquals(2, result.getIntExtra("type", -1));
        assertEquals("1", settings().getMainItems().get(3).getActionId());
        // Idling lets the grid rebind so that the cell shows the new title.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title("1"), ((TextView) grid.getChildAt(2).findViewById(R.id.key_title)).getText().toString());

        // A long press must clear the slot, which leaves null in the stored list.
        grid.getChildAt(2).findViewById(R.id.container).performLongClick();
        assertNull(settings().getMainItems().get(3));

        ViewPager pager = a.findViewById(R.id.pager);
        ImageView tabOne = a.findViewById(R.id.tabOneIcon);
        assertEquals(R.drawable.ic_panel_main, shadowOf(tabOne.getDrawable()).getCreatedFromResId());
        // Moving to page 1 swaps the tab icons, so the first tab shows the settings icon and the
        // second shows the main icon.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.ic_panel_setting, shadowOf(tabOne.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_panel_main, shadowOf(((ImageView) a.findViewById(R.id.tabTwoIcon)).getDrawable()).getCreatedFromResId());
    }
}
