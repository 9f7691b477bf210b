package app.colorpicker;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lornerex.assistivetouchpro.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ColorWheelViewTest extends AppTestBase {
    private static boolean touch(ColorWheelView wheel, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, so each touch is judged by its position alone.
        return wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private static int spec(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
    }

    /** Rule: at width 1000 the disc has radius 290 and the ring runs 340..440 around (500, 500). */
    @Test
    public void touchMappingAndSquareSize() {
        ColorWheelView wheel = new ColorWheelView(RuntimeEnvironment.getApplication());
        // The view stays square, taking the smaller limit: limits of 300 and 500 give 300 by 300.
        wheel.measure(spec(300), spec(500));
        assertEquals(300, wheel.getMeasuredWidth());
        assertEquals(300, wheel.getMeasuredHeight());
        wheel.measure(spec(1200), spec(1000));
        assertEquals(1000, wheel.getMeasuredWidth());
        assertEquals(1000, wheel.getMeasuredHeight());
        wheel.layout(0, 0, 1000, 1000);

        wheel.setColor(Color.WHITE);
        // 145 px below the centre is 145 / 290 = 0.5 of the disc radius, which gives saturation
        // 0.5.
        assertTrue(touch(wheel, 500, 645));   // inside the disc, straight below the centre, half way out
        assertEquals(Color.HSVToColor(new float[]{270f, 0.5f, 1f}), wheel.getColor());
        // 390 px out is (390 - 340) / 100 = 0.5 across the ring, which gives value 0.5.
        assertTrue(touch(wheel, 890, 500));   // right half of the ring, level with the centre
        assertEquals(Color.HSVToColor(new float[]{270f, 0.5f, 0.5f}), wheel.getColor());
        int color = wheel.getColor();
        // 310 px lies between the disc edge at 290 and the ring start at 340; the touch is
        // consumed but the colour stays the same.
        assertTrue(touch(wheel, 810, 500));   // gap between disc and ring
        assertTrue(touch(wheel, 110, 500));   // left band
        assertEquals(color, wheel.getColor());
    }
}
