/*
 * Checks the slot layout that AssistiveSettings seeds on first use and its three seeded gesture
 * actions. It then shows that setting a slot with null data empties it and stores type 0 and empty
 * data under that slot's preference keys.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.gesture.ShortcutItem;

import com.lornerex.assistivetouchpro.AppTestBase;
import com.lornerex.assistivetouchpro.utils.preferences.PreferenceEditor;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The seeded shortcut slots and gestures, and clearing a slot with null data. */
public class AssistiveSettingsTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsAndNullDataClearsSlot() {
        AssistiveSettings settings = AssistiveSettings.getInstance(app);
        // Main slots 1, 3, 7 and 9 start empty; the others hold type 2 or type 3 actions.
        assertEquals("-,2:5,-,3:18,2:6,3:17,-,2:1,-", describe(settings.getMainItems()));
        assertEquals("2:4,2:23,2:9,2:8,3:19,2:12,2:15,2:10,2:13", describe(settings.getSettingItems()));
        // Every favourite slot holds action 14 except slot 5.
        assertEquals("2:14,2:14,2:14,2:14,3:19,2:14,2:14,2:14,2:14", describe(settings.getFavorItems()));
        assertEquals("25", settings.getOneTouchAction().getActionId());
        assertEquals("0", settings.getDoubleTouchAction().getActionId());
        assertEquals("26", settings.getLongPressAction().getActionId());

        // Null data empties main slot 2 and settings slot 9 and leaves all other slots as they
        // were.
        settings.setMainItem(2, 2, null);
        settings.setSettingItem(9, 2, null);
        settings.setMainItem(1, 2, "24");
        assertEquals("2:24,-,-,3:18,2:6,3:17,-,2:1,-", describe(settings.getMainItems()));
        assertEquals("2:4,2:23,2:9,2:8,3:19,2:12,2:15,2:10,-", describe(settings.getSettingItems()));
        PreferenceEditor prefs = PreferenceEditor.getInstance(app);
        // The defaults -1 and "x" differ from the stored values, so these checks prove that 0 and
        // "" were written and are not just absent.
        assertEquals(0, prefs.get("main_item_type2", -1));
        assertEquals("", prefs.get("main_item_data2", "x"));
        assertEquals(0, prefs.get("setting_item_type9", -1));
        assertEquals("", prefs.get("setting_item_data9", "x"));
    }

    /**
     * Renders slots 1 to 9 as "type:actionId", or "-" for an empty slot, joined by commas.
     */
    private static String describe(Map<Integer, ShortcutItem> items) {
        StringBuilder out = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            ShortcutItem item = items.get(i);
            out.append(i > 1 ? "," : "").append(item == null ? "-" : item.getType() + ":" + item.getActionId());
        }
        return out.toString();
    }
}
