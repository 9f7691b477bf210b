/*
 * Drives the main and settings panel fragments inside SettingPanelActivity and checks where picker
 * results and long presses land in AssistiveSettings. A result arrives through onActivityResult
 * with the slot index as request code and the chosen type and action id as extras; slot keys are
 * one higher than the index.
 */
package app.panel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import app.gesture.ShortcutItem;
import app.overlay.AssistiveSettings;

import com.lornerex.assistivetouchpro.AppTestBase;
import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.activity.SettingPanelActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PanelFragmentRulesTest extends AppTestBase {
    /**
     * The picker's result: a "type" int extra and a "data" string extra; type 0 with null data
     * empties a slot.
     */
    private static Intent pick(int type, String data) {
        return new Intent().putExtra("type", type).putExtra("data", data);
    }

    private static String slot(Map<Integer, ShortcutItem> items, int key) {
        ShortcutItem item = items.get(key);
        return item == null ? null : item.getType() + ":" + item.getActionId();
    }

    /** Rule: a result lands in its own slot (key = index + 1) and leaves the others; settings slot 4 is fixed. */
    @Test
    public void slotsSavedWhereTheyBelong() {
        SettingPanelActivity a = Robolectric.buildActivity(SettingPanelActivity.class).setup().get();
        // Lets the activity's fragment transactions run, so the list holds the main panel at 0 and
        // the settings panel at 1.
        shadowOf(Looper.getMainLooper()).idle();
        MainPanelFragment main = (MainPanelFragment) a.getSupportFragmentManager().getFragments().get(0);
        SettingsPanelFragment panel = (SettingsPanelFragment) a.getSupportFragmentManager().getFragments().get(1);
        AssistiveSettings store = AssistiveSettings.getInstance(a);

        // Request 6 puts action 1 into key 7, which starts empty.
        main.onActivityResult(6, Activity.RESULT_OK, pick(2, "1"));
        // A cancelled result leaves key 5 at its default "2:6".
        main.onActivityResult(4, Activity.RESULT_CANCELED, pick(2, "9"));
        // Type 0 with null data on request 1 empties key 2 and blanks the title of its grid item.
        main.onActivityResult(1, Activity.RESULT_OK, pick(0, null));
        Map<Integer, ShortcutItem> mains = store.getMainItems();
        assertEquals("2:1", slot(mains, 7));
        assertEquals("3:17", slot(mains, 6));
        assertEquals("2:1", slot(mains, 8));
        assertEquals("2:6", slot(mains, 5));
        assertNull(slot(mains, 2));
        assertEquals("", main.keyItems.get(1).getTitle());

        GridView grid = panel.keyPanel.findViewById(R.id.settings_grid);
        // Cell 4 is key 5, whose "3:19" stays: neither a tap nor a long press starts a picker.
        grid.getChildAt(4).findViewById(R.id.container).performClick();
        grid.getChildAt(4).findViewById(R.id.container).performLongClick();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Long-pressing cell 3 empties key 4 and leaves key 2 at its default.
        grid.getChildAt(3).findViewById(R.id.container).performLongClick();
        Map<Integer, ShortcutItem> settings = store.getSettingItems();
        assertEquals("3:19", slot(settings, 5));
        assertNull(slot(settings, 4));
        assertEquals("2:23", slot(settings, 2));

        // the empty, disabled back-panel cell shows and takes taps again when reused for another slot
        View reused = grid.getAdapter().getView(0, grid.getChildAt(4), grid);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.key_icon).getVisibility());
        assertTrue(reused.findViewById(R.id.container).isEnabled());
    }
}
