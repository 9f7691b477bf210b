/*
 * Contract for the overlay's stored settings: typed getters and setters for the touch dot's size,
 * transparency, position and icon, the panel color, feature flags and the gesture actions. Each
 * action is written as a type number plus a data string and read back as a ShortcutItem, and the
 * main, setting and favourite items come back as maps keyed by Integer. scanMediaFile's
 * skipNotification flag decides whether the scanned file later gets a screenshot notification
 * through ScanCompletedListener.
 */
package app.overlay;

import android.content.Context;

import java.util.Map;

import app.gesture.ShortcutItem;

/**
 * The overlay settings that AssistiveSettings stores.
 */
public interface SettingsSource {
    /**
     * Setters take the type and data pieces separately, while the matching getter returns them
     * combined as one ShortcutItem.
     */
    void setOneTouchAction(int type, String data);
    void setTouchDotTransparency(int value);
    void setFirstLaunchDone(boolean value);
    ShortcutItem getLongPressAction();
    ShortcutItem getOneTouchAction();
    int getTouchDotSize();
    int getTouchDotTransparency();
    int getTouchDotPosX();
    int getTouchDotPosY();
    boolean isAccessibilityServiceEnabled();
    boolean isAssistiveEnabled();
    boolean isBatteryChargingShown();
    boolean isScreensaverShown();
    boolean isFirstLaunchDone();
    boolean isFirstTimeLaunch();
    boolean isRootEnabled();
    Map<Integer, ShortcutItem> getFavorItems();
    Map<Integer, ShortcutItem> getSettingItems();
    Map<Integer, ShortcutItem> getMainItems();
    void setMainItem(int pos, int typeAction, String dataAction);
    Integer getTouchDotIconSelected();
    int getTouchDotIconType();
    ShortcutItem getDoubleTouchAction();
    void setScreensaverShown(boolean value);
    void setFirstTimeLaunch(boolean value);
    void setRootEnabled(boolean value);
    void setDoubleTouchAction(int typeAction, String dataAction);
    void setSettingItem(int pos, int typeAction, String dataAction);
    void setTouchDotSize(int value);
    void setBatteryChargingShown(boolean value);
    void setDontShowAgain(boolean value);
    /**
     * Position is written as one x, y pair but read back through two separate getters.
     */
    void setTouchDotPos(int x, int y);
    void setLongPressAction(int typeAction, String dataAction);
    void setTouchPanelColor(int color);
    void setTouchDotIconSelected(Integer iconRes);
    void setAssistiveEnabled(boolean value);
    int getTouchPanelColor();
    void setTouchDotIconType(int type);
    void cancelNotification();
    void scanMediaFile(Context context, String path, boolean skipNotification);
}
