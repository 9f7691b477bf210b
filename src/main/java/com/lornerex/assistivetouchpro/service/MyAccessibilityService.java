/*
 * Accessibility service used as a command target: each start intent's action picks one global
 * action (home, back, recents, lock, notifications, power dialog, quick settings or screenshot),
 * and unknown or missing actions do nothing. Accessibility events and interrupts are ignored.
 */
package com.lornerex.assistivetouchpro.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.lornerex.assistivetouchpro.view.AssistiveTouchManager;

/**
 * Turns the actions ShortcutItem sends into global actions.
 */
public class MyAccessibilityService extends AccessibilityService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Commands arrive as startService intents to the running service; a null intent gives a
        // null action that matches no branch.
        String action = intent != null ? intent.getAction() : null;
        if ("com.lornerex.assistivetouchpro_HOME".equals(action)) {
            performGlobalAction(GLOBAL_ACTION_HOME);
        } else if ("com.lornerex.assistivetouchpro_ACTION_BACK".equals(action)) {
            performGlobalAction(GLOBAL_ACTION_BACK);
        } else if ("com.lornerex.assistivetouchpro_ACTION_RECENT".equals(action)) {
            performGlobalAction(GLOBAL_ACTION_RECENTS);
        } else if ("com.lornerex.assistivetouchpro_LOCKSCREEN".equals(action)) {
            // GLOBAL_ACTION_LOCK_SCREEN and GLOBAL_ACTION_TAKE_SCREENSHOT exist only from API 28.
            performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
        } else if ("com.lornerex.assistivetouchpro_ACTION_NOTIFICATION".equals(action)) {
            performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
        } else if ("com.lornerex.assistivetouchpro_ACTION_POWER".equals(action)) {
            performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
        } else if ("com.lornerex.assistivetouchpro_ACTION_QUICK_SETTING".equals(action)) {
            performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
        } else if ("com.lornerex.assistivetouchpro_ACTION_TAKE_SCREENSHOT".equals(action)) {
            performGlobalAction(GLOBAL_ACTION_TAKE_SCREENSHOT);
            // The dot was dismissed before the capture; it comes back once the shot is taken.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> AssistiveTouchManager.getInstance(getApplicationContext()).restoreTouchDot(), 1000);
        }
        // START_NOT_STICKY asks for no redelivery, since each command is a one-shot action.
        return START_NOT_STICKY;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
