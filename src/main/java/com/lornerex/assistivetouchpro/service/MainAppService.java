/*
 * Sticky service behind the overlay: each start command is routed by its action to the
 * AssistiveTouchManager singleton (restore, refresh icon, reopen panel, show dot), configuration
 * changes are forwarded to it, and destroying the service dismisses what the manager shows. It
 * offers no binding.
 */
package com.lornerex.assistivetouchpro.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.lornerex.assistivetouchpro.view.AssistiveTouchManager;

/**
 * Keeps the overlay alive and passes the app's actions on to AssistiveTouchManager.
 */
public class MainAppService extends Service {
    public static final int notificationId = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent; the null action matches no branch, so the
        // manager is fetched but nothing is called.
        String action = intent != null ? intent.getAction() : null;
        AssistiveTouchManager manager = AssistiveTouchManager.getInstance(getApplicationContext());
        if ("com.lornerex.assistivetouchpro.assistive_start_action".equals(action)) {
            manager.restoreTouchDot();
        } else if ("com.lornerex.assistivetouchpro.assistive_refreshicon_action".equals(action)) {
            manager.refreshTouchDotImage();
        } else if ("com.lornerex.assistivetouchpro.assistive_reloadpanel_action".equals(action)) {
            manager.reopenPanel();
        } else if ("com.lornerex.assistivetouchpro.assistive_notify_action".equals(action)) {
            manager.showTouchDot();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which keeps the
        // overlay's host running.
        return START_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AssistiveTouchManager.getInstance(getApplicationContext()).onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        AssistiveTouchManager.getInstance(getApplicationContext()).dismissCurrent();
        super.onDestroy();
    }
}
