/*
 * Draws the floating dot and interprets touches on it. When the configured double-touch action id
 * is "0", onTouchEvent tracks down, move and up by hand: a long press is posted after 600 ms, and
 * a lift within 10 dp and 300 ms counts as a tap. Otherwise events go to a GestureDetector driven
 * by TouchDotGestureListener, and the view reports a release itself when no gesture claimed the
 * lift. Each result goes to a single TouchDotListener. On Android Q and later, the dot's visible
 * bounds are kept excluded from system gestures whenever it lays out or draws.
 */
package com.lornerex.assistivetouchpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.lornerex.assistivetouchpro.R;

import app.overlay.AssistiveSettings;
import app.overlay.SystemUtils;

public class TouchDotView
        extends LinearLayout {

    private static final String TAG = "TouchDotView";

    ImageView touchDotImage;

    Context context;

    private GestureDetector gestureDetector;

    TouchDotListener listener;

    private AssistiveSettings settings;

    /**
     * Raw screen point of the last ACTION_DOWN; moves and lifts are measured as deltas from it.
     */
    private float downRawX;

    private float downRawY;

    /**
     * Window position at the last ACTION_DOWN, to which the raw deltas are added.
     */
    private int downX;

    private int downY;

    /**
     * Set by the gesture listener for tap, double tap and long press, and cleared on scroll; on
     * the gesture path a lift reports a release only while it is false.
     */
    boolean gestureHandled;

    private long downTime = 0;
    private long lastTime = 0;

    /**
     * True only while LongPressRunnable runs the callback; moves and releases on the manual path
     * are skipped while it is set.
     */
    boolean longPressActive = false;

    /**
     * Bound to the looper of the thread that builds the view; it runs the delayed long press.
     */
    private Handler handler = new Handler();

    private Runnable longPressRunnable = new LongPressRunnable(this);

    /**
     * Reused list, cleared and refilled on every exclusion update.
     */
    private List<Rect> exclusionRects = new ArrayList<>();

    GestureDetector.SimpleOnGestureListener gestureListener = new TouchDotGestureListener(this);

    public TouchDotView(Context context) {
        super(context);

        this.context = context;

        settings = AssistiveSettings.getInstance(context);

        initView();
    }

    /**
     * Resets the image to the selected icon on every call, so callers get the current icon's
     * drawable.
     */
    public ImageView getTouchDotImageView() {

        touchDotImage.setImageResource(settings.getTouchDotIconSelected());
        return touchDotImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Runs on every draw, so the exclusion follows the dot's visible area; the debug log fires
        // each time too.
        updateGestureExclusion();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        if (changed) {

            updateGestureExclusion();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the manual path runs when the double-touch action id is "0"; it never reaches the
        // GestureDetector, so double taps are not detected there.
        if (settings.getDoubleTouchAction().getActionId().equals(String.valueOf(0))) {

            final WindowManager.LayoutParams overlayParams = (WindowManager.LayoutParams)getLayoutParams();

            final float curX = event.getRawX();
            final float curY = event.getRawY();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                touchDotImage.setImageResource(settings.getTouchDotIconSelected());

                if (listener != null) {
                    listener.onTouchDotPressed(this);
                }


                downTime = System.currentTimeMillis();
                // If no move beyond 10 dp and no lift cancels it within 600 ms, LongPressRunnable
                // fires.
                handler.postDelayed(longPressRunnable, 600);

                downRawX = curX;
                downRawY = curY;
                downX = overlayParams.x;
                downY = overlayParams.y;
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The window follows the finger as start position plus raw delta: a dot at x 100
                // moved 30 px right goes to x 130.
                float newX = downX + (curX - downRawX);
                float newY = downY + (curY - downRawY);

                if (!longPressActive) {
                    if (listener != null) {
                        listener.onTouchDotMoved(this, (int)newX, (int)newY);
                    }
                    overlayParams.x = (int)newX;
                    overlayParams.y = (int)newY;
                }
                // Moving more than 10 dp on either axis cancels the pending long press, so a drag
                // never becomes one.
                if (Math.abs(curX - downRawX) > SystemUtils.dpToPx(10, context) || Math.abs(curY - downRawY) > SystemUtils.dpToPx(10, context)) {
                    longPressActive = false;
                    handler.removeCallbacks(longPressRunnable);
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {

                float dx = curX - downRawX;
                float dy = curY - downRawY;

                // Deltas under 5 dp count as zero so jitter does not shift the dot on lift; where
                // 5 dp is 10 px, a dx of 8 becomes 0 while a dy of 40 stays.
                if (Math.abs(dx) < SystemUtils.dpToPx(5, context)) {
                    dx = 0;
                }

                if (Math.abs(dy) < SystemUtils.dpToPx(5, context)) {
                    dy = 0;
                }

                float newX = downX + dx;
                float newY = downY + dy;

                if (!longPressActive) {

                    // A tap needs both deltas under 10 dp and under 300 ms since the down; with a
                    // listener set it fires a click and returns without the release call.
                    if ((Math.abs(dx) < SystemUtils.dpToPx(10, context)
                            && (Math.abs(dy) < SystemUtils.dpToPx(10, context))
                            && System.currentTimeMillis() - downTime < 300)) {
                        if (listener != null) {
                            listener.onTouchDotClick(this, (int)newX, (int)newY);
                            longPressActive = false;
                            handler.removeCallbacks(longPressRunnable);
                            return true;
                        }
                    }

                    if (listener != null) {
                        touchDotImage.setImageResource(settings.getTouchDotIconSelected());
                        listener.onTouchDotReleased(this, (int)newX, (int)newY);
                    }
                }

                // Every lift cancels a long press still pending.
                longPressActive = false;
                handler.removeCallbacks(longPressRunnable);
            }

            // The manual path returns false for every event except a recognized tap.
            return false;
        }

        boolean handled = gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP
                && listener != null
                && !gestureHandled) {

            gestureHandled = false;

            // Same offset as the scroll handler, half the width and the full height, so the
            // release point matches the last drag position.
            int midX = getWidth() / 2;
            int midY = getHeight();
            int newX = (int)(event.getRawX() - midX);
            int newY = (int)(event.getRawY() - midY);

            listener.onTouchDotReleased(this, newX, newY);
        }
        return handled;
    }

    public void setOnTouchDotViewListener(TouchDotListener listener) {

        this.listener = listener;
    }

    private void initView() {

        gestureDetector = new GestureDetector(context, gestureListener);
        LinearLayout.inflate(context, R.layout.view_touch_dot, this);

        bindViews();
    }

    private void bindViews() {

        touchDotImage = findViewById(R.id.touchdot);
    }

    /**
     * Does nothing before Android Q. From Q on, the list holds one rect, the dot's current global
     * visible bounds, which replaces any earlier rect.
     */
    public void updateGestureExclusion() {

        Log.d(TAG, "updateGestureExclusion");
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {

            return;
        }

        exclusionRects.clear();

        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        exclusionRects.add(rect);

        SystemUtils.setGestureExclusionRects(this, exclusionRects);
    }

    /**
     * Callbacks from both touch paths. Click coordinates are the computed window position on the
     * manual path and 0, 0 from the gesture listener, and onDoubleTap comes only from the gesture
     * path.
     */
    public interface TouchDotListener {

        void onTouchDotPressed(View touchDotView);

        void onTouchDotClick(View touchDotView, int newX, int newY);

        boolean onDoubleTap();

        void onLongPress();

        void onTouchDotReleased(View touchDotView, int newX, int newY);

        void onTouchDotMoved(View touchDotView, int newX, int newY);
    }
}
