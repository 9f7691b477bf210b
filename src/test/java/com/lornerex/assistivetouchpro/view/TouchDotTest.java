/*
 * Exercises the floating touch dot put up by MainAppService: its idle fade, tap, drag with edge
 * snap, long press and double tap, plus AssistiveTouchManager.snapToEdge on its own. The touch
 * helper builds raw-coordinate events sharing one down time per gesture, and idling the main
 * looper by set amounts lets the fade, snap animation and long-press timeout run. Positions are
 * read back from the dot's layout params and from AssistiveSettings.
 */
package com.lornerex.assistivetouchpro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lornerex.assistivetouchpro.AppTestBase;
import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.service.MainAppService;

import app.overlay.AssistiveSettings;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The touch dot's tap, double tap, long press, drag and idle fade. */
public class TouchDotTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AssistiveSettings settings = AssistiveSettings.getInstance(app);

    @Test
    public void tapDoubleTapLongPressDragAndFade() throws Exception {
        TouchDotView dot = startDot();
        ImageView icon = dot.findViewById(R.id.touchdot);
        // Alpha 220 while fresh; 2000 ms idle drops it to 60.
        assertEquals(220, icon.getDrawable().getAlpha());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("faded when idle", 60, icon.getDrawable().getAlpha());

        // Tap: the default one-touch action opens the panel in place of the dot.
        touch(dot, MotionEvent.ACTION_DOWN, 25, 260, 0);
        touch(dot, MotionEvent.ACTION_UP, 25, 260, 50);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertTrue(((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0) instanceof PanelView);
        assertNull(touchDot());
        panel.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("dot back when the panel closes", dot, touchDot());

        // Drag right and release: the dot snaps to the right edge and the position is stored.
        touch(dot, MotionEvent.ACTION_DOWN, 25, 260, 0);
        touch(dot, MotionEvent.ACTION_MOVE, 225, 210, 100);
        // A 200 px move right puts window x at 200, so the dot follows the finger one to one.
        assertEquals(200, ((WindowManager.LayoutParams) dot.getLayoutParams()).x);
        touch(dot, MotionEvent.ACTION_UP, 225, 210, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After the 300 ms snap the dot is flush right: width 320 minus dot 50 gives 270, also
        // stored.
        assertEquals(320 - 50, ((WindowManager.LayoutParams) dot.getLayoutParams()).x);
        assertEquals(320 - 50, settings.getTouchDotPosX());
        assertEquals(185, settings.getTouchDotPosY());

        // Long press: the default collapses the dot into a notification whose tap brings it back.
        touch(dot, MotionEvent.ACTION_DOWN, 295, 210, 0);
        // Holding down 600 ms with no up counts as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(touchDot());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getNotification(MainAppService.notificationId);
        assertNotNull(notification);
        // The content intent records a MainAppService start with the notify action; delivering it
        // restores the same dot and cancels the notification.
        notification.contentIntent.send();
        Intent notify = shadowOf(app).getNextStartedService();
        assertEquals("com.lornerex.assistivetouchpro.assistive_notify_action", notify.getAction());
        Robolectric.buildService(MainAppService.class, notify).create().startCommand(0, 2);
        assertSame(dot, touchDot());
        assertNull(shadowOf(notifications).getNotification(MainAppService.notificationId));

        // Double tap with a double-tap action set (location settings).
        settings.setDoubleTouchAction(2, "8");
        touch(dot, MotionEvent.ACTION_DOWN, 295, 210, 0);
        touch(dot, MotionEvent.ACTION_UP, 295, 210, 50);
        // The second down comes 100 ms after the first up, close enough to count as a double tap.
        touch(dot, MotionEvent.ACTION_DOWN, 295, 210, 150);
        touch(dot, MotionEvent.ACTION_UP, 295, 210, 200);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void snapToEdgeOnReleaseByBand() {
        AssistiveTouchManager manager = AssistiveTouchManager.getInstance(app);
        View dot = new View(app);
        dot.layout(0, 0, 50, 50);
        // Screen 320x470, dot 50x50. Flush left or right: the position is saved as it is, at once.
        manager.snapToEdge(dot, 0, 300);
        assertPos(0, 300);
        manager.snapToEdge(dot, 270, 310);
        assertPos(270, 310);
        // Bottom band (y > 373, 32 < x < 238) and top band (y < 47) go to that edge.
        assertSnap(manager, dot, 100, 400, 100, 420);
        assertSnap(manager, dot, 100, 40, 100, 0);
        // Elsewhere the nearer side wins; the dot's centre at the middle counts as left.
        assertSnap(manager, dot, 20, 400, 0, 400);
        // Centre 135 + 25 = 160, exactly half of 320, goes left; centre 161 below goes right to
        // 270.
        assertSnap(manager, dot, 135, 200, 0, 200);
        assertSnap(manager, dot, 136, 200, 270, 200);
    }

    private void assertSnap(AssistiveTouchManager manager, View dot, int x, int y, int expectedX, int expectedY) {
        manager.snapToEdge(dot, x, y);
        // The position is read after a 300 ms idle lets the snap finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertPos(expectedX, expectedY);
    }

    private void assertPos(int x, int y) {
        // Comparing "x,y" strings puts both coordinates in any failure message.
        assertEquals(x + "," + y, settings.getTouchDotPosX() + "," + settings.getTouchDotPosY());
    }

    private long downTime;

    private void touch(View view, int action, float rawX, float rawY, long offset) {
        // Only a down at offset 0 starts a new down time, so a double tap's second down at offset
        // 150 shares the first one's time.
        if (action == MotionEvent.ACTION_DOWN && offset == 0) downTime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(downTime, downTime + offset, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once dispatched.
        event.recycle();
    }

    private TouchDotView startDot() {
        Robolectric.buildService(MainAppService.class,
                new Intent(app, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_start_action")).create().startCommand(0, 1);
        // Idles so the dot is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TouchDotView dot = touchDot();
        assertNotNull("dot up", dot);
        return dot;
    }
}
