/*
 * Draws an HSV picker. A disc in the middle sets hue and saturation. The left half of the
 * surrounding ring previews the current color, and the right half sets value, marked by a line and
 * a small triangle. Touch handling, setColor and state restore all write the shared hsv array,
 * onDraw reads it, and getColor turns it into an ARGB int. onSizeChanged builds the geometry, the
 * cached disc bitmap and the ring paths, so drawing and touch handling depend on it having run
 * first.
 */
package app.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheelView extends View {

    /**
     * Radius of the hue/saturation disc in pixels; saturation is the touch distance divided by
     * this radius.
     */
    private int wheelRadius;

    private RectF outerRect, innerRect, selectorRect;

    /**
     * Set in onSizeChanged as fixed percentages of the view width. triangleLength also decides
     * whether the triangle is drawn.
     */
    private int ringGap;
    private int innerGap;
    private int outerPadding;
    private int triangleLength;

    private int ringOuterRadius;
    private int ringInnerRadius;

    private final int selectorStrokeWidth = 2;
    private final int selectorInset = 5;

    private final int hueSteps = 10;
    private final int valueSteps = 4;

    private Path hueRingPath;
    private Path valueRingPath;
    private Path trianglePath;

    private Paint circleStrokePaint;
    private Paint indicatorPaint;
    private Paint colorPaint;
    private Paint trianglePaint;
    private Paint gradientPaint;
    private Paint sweepPaint;
    private Bitmap wheelBitmap;

    private Matrix rotationMatrix;

    /**
     * Hue in degrees, then saturation and value in 0..1; starts as white.
     */
    private float[] hsv = new float[] { 0, 0, 1 };

    public ColorWheelView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        circleStrokePaint = new Paint();
        circleStrokePaint.setStyle(Paint.Style.STROKE);
        circleStrokePaint.setStrokeWidth(selectorStrokeWidth);
        circleStrokePaint.setARGB(0x80, 0, 0, 0);
        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeWidth(selectorStrokeWidth);
        trianglePaint = new Paint();
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setDither(true);
        sweepPaint = new Paint();
        sweepPaint.setAntiAlias(true);
        sweepPaint.setDither(true);
        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);

        hueRingPath = new Path();
        valueRingPath = new Path();
        trianglePath = new Path();

        outerRect = new RectF();
        innerRect = new RectF();
        selectorRect = new RectF();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        final int cx = width / 2;
        final int cy = height / 2;

        // The bitmap's circle is centered at wheelRadius within it, so this offset puts the disc
        // at the view center.
        canvas.drawBitmap(wheelBitmap, cx - wheelRadius, cy - wheelRadius, null);

        colorPaint.setColor(Color.HSVToColor(hsv));
        canvas.drawPath(hueRingPath, colorPaint);

        int[] colors = new int[3];

        float[] hs = new float[3];

        hs[0] = hsv[0];
        hs[1] = hsv[1];
        // The middle gradient stop is the current hue and saturation at full value, so the right
        // half-ring fades from black to that color.
        hs[2] = 1F;
        colors[0] = Color.BLACK;
        colors[1] = Color.HSVToColor(hs);
        colors[2] = Color.WHITE;

        SweepGradient shader = new SweepGradient(cx, cy, colors, null);
        // The rotation from onSizeChanged moves the sweep's start from the right to the top. Black
        // then sits at the top of the right half-ring and the full color at its bottom, matching
        // value 0 at the top and 1 at the bottom in onTouchEvent.
        shader.setLocalMatrix(rotationMatrix);

        sweepPaint.setShader(shader);
        canvas.drawPath(valueRingPath, sweepPaint);

        final double hueValueInRadians = (float) Math.toRadians(hsv[0]);
        // Inverts the touch mapping, which adds 180 degrees to the touch angle, by negating cos
        // and sin. Example: hue 180 and saturation 0.5 with wheelRadius 116 give selectorX = cx +
        // 58 and selectorY = cy.
        final int selectorX = ((int) (-Math.cos(hueValueInRadians) * hsv[1] * wheelRadius))
                + cx;
        final int selectorY = ((int) (-Math.sin(hueValueInRadians) * hsv[1]
                * wheelRadius)) + cy;

        // Diameter is 7.5% of the disc radius, about 8.7 px at radius 116; the half-size offset
        // centers the circle on the point.
        final float selectorSize = wheelRadius * 0.075F;
        final float selectorOffset = selectorSize / 2;

        selectorRect.set((int) (selectorX - selectorOffset),
                (int) (selectorY - selectorOffset),
                (int) (selectorX - selectorOffset) + selectorSize,
                (int) (selectorY - selectorOffset) + selectorSize);

        canvas.drawOval(selectorRect, circleStrokePaint);

        // A gray of inverse brightness, so the line stands out against both dark and light parts
        // of the ring.
        indicatorPaint.setColor(Color.HSVToColor(
                new float[] { 0F, 0F, 1F - hsv[2] }));

        // Maps value 0..1 to -90..+90 degrees with y pointing down: 0 points up, 0.5 right, 1
        // down.
        final double valueIndicatorInRadians = (hsv[2] - 0.5F) * Math.PI;

        final float valueCos = (float) Math.cos(valueIndicatorInRadians);
        final float valueSin = (float) Math.sin(valueIndicatorInRadians);

        canvas.drawLine(cx + valueCos * ringInnerRadius,
                cy + valueSin * ringInnerRadius,
                cx + valueCos * ringOuterRadius,
                cy + valueSin * ringOuterRadius, indicatorPaint);

        // width * 4 / 100 truncates to zero below 25 px of width, and stays zero before
        // onSizeChanged has run.
        if (triangleLength > 0)
            drawTriangle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // Square of the smaller offered size; the measure modes are ignored. For example, 280 by
        // 500 measures 280 by 280.
        int size = Math.min(widthSize, heightSize);

        setMeasuredDimension(size, size);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle b = (Bundle) state;
            // Replaces hsv with the array that onSaveInstanceState stored under the same key.
            hsv = b.getFloatArray("color");
            super.onRestoreInstanceState(b.getParcelable("super"));
        } else
            super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle b = new Bundle();
        b.putFloatArray("color", hsv);
        // The parent's own state is nested under "super", so restore can hand it back unchanged.
        b.putParcelable("super", super.onSaveInstanceState());
        return b;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth,
            int oldHeight) {
        final int cx = width / 2;
        final int cy = height / 2;

        // Example at width 400: innerGap 20, outerPadding 8, triangleLength 16 and ringGap 40.
        // That gives ringOuterRadius 176, ringInnerRadius 136 and wheelRadius 116.
        innerGap = width * 5 / 100;
        outerPadding = width * 2 / 100;
        triangleLength = width * 4 / 100;
        ringGap = width * 10 / 100;

        // Leaves room outside the ring for the triangle's base, which lies triangleLength beyond
        // the outer edge.
        ringOuterRadius = cx - outerPadding - triangleLength;
        ringInnerRadius = ringOuterRadius - ringGap;

        wheelRadius = ringInnerRadius - innerGap;

        outerRect.set(cx - ringOuterRadius, cy - ringOuterRadius,
                cx + ringOuterRadius, cy + ringOuterRadius);
        innerRect.set(cx - ringInnerRadius, cy - ringInnerRadius,
                cx + ringInnerRadius, cy + ringInnerRadius);

        // Must come after wheelRadius is set, because createWheelBitmap reads that field.
        wheelBitmap = createWheelBitmap(wheelRadius * 2, wheelRadius * 2);

        rotationMatrix = new Matrix();
        rotationMatrix.preRotate(270, cx, cy);

        hueRingPath.reset();
        // Canvas angles start at the right and grow clockwise. The outer edge runs from the top
        // counter-clockwise to the bottom, and the inner edge runs back up, enclosing the left
        // half-ring.
        hueRingPath.arcTo(outerRect, 270, -180);
        hueRingPath.arcTo(innerRect, 90, 180);

        valueRingPath.reset();
        // Mirror of the hue path, enclosing the right half-ring.
        valueRingPath.arcTo(outerRect, 270, 180);
        valueRingPath.arcTo(innerRect, 90, -180);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                final int x = (int) event.getX() - getWidth() / 2;
                final int y = (int) event.getY() - getHeight() / 2;

                final double r = Math.sqrt(x * x + y * y);
                boolean update = false;

                // Touches in the gap between the disc and the ring, or on the ring's left half,
                // change nothing. Value accepts any x >= 0 touch at or beyond ringInnerRadius,
                // with no outer limit.
                if (r <= wheelRadius) {
                    // inside the wheel: hue and saturation
                    hsv[0] = (float) (Math.toDegrees(Math.atan2(y, x)) + 180);
                    hsv[1] = Math.max(0F,
                            Math.min(1F, (float) (r / wheelRadius)));
                    update = true;
                } else if (x >= 0 && r >= ringInnerRadius) {
                    // right half of the ring: value
                    hsv[2] = (float) Math
                            .max(0, Math.min(1, .5D + Math.atan2(y, x) / Math.PI));
                    // With x >= 0, atan2 lies in -90..90 degrees, so value = 0.5 + angle/180 runs
                    // from 0 at the top through 0.5 at the right to 1 at the bottom.
                    update = true;
                }

                if (update)
                    invalidate();

                // DOWN and MOVE are consumed even without a change, so the drag keeps arriving
                // here.
                return true;
        }

        return super.onTouchEvent(event);
    }

    public void setColor(int color) {
        // Writes into the existing hsv array in place and does not call invalidate.
        Color.colorToHSV(color, hsv);
    }

    private void drawTriangle(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        // Same angle as the indicator line. Theta is a fixed half-spread that places the base
        // corners on either side of it.
        final double valueIndicatorInRadians = (hsv[2] - 0.5F) * Math.PI;
        final double theta = 0.032724923474893676;
        final double angleForthreshold = valueIndicatorInRadians + theta;
        final double angleForthreshold2 = valueIndicatorInRadians - theta;
        final double thresholdCos0 = Math.cos(valueIndicatorInRadians);
        final double thresholdSin0 = Math.sin(valueIndicatorInRadians);
        final double thresholdCos1 = Math.cos(angleForthreshold);
        final double thresholdSin1 = Math.sin(angleForthreshold);
        final double thresholdCos2 = Math.cos(angleForthreshold2);
        final double thresholdSin2 = Math.sin(angleForthreshold2);

        // The tip lies on the ring's outer edge and the base corners triangleLength further out,
        // so the triangle points inward.
        final double radius0 = ringOuterRadius;
        final double radius1 = ringOuterRadius + triangleLength;
        final double radius2 = ringOuterRadius + triangleLength;

        final double y0 = thresholdSin0 * radius0;
        final double y1 = thresholdSin1 * radius1;
        final double y2 = thresholdSin2 * radius2;

        final double x0 = thresholdCos0 * radius0;
        final double x1 = thresholdCos1 * radius1;
        final double x2 = thresholdCos2 * radius2;

        trianglePath.reset();
        trianglePath.moveTo((float) x0 + cx, (float) y0 + cy);
        trianglePath.lineTo((float) x1 + cx, (float) y1 + cy);
        trianglePath.lineTo((float) x2 + cx, (float) y2 + cy);
        trianglePath.lineTo((float) x0 + cx, (float) y0 + cy);

        trianglePaint.setColor(Color.HSVToColor(hsv));
        trianglePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(trianglePath, trianglePaint);
        // Fill first, then a black outline. The paint is left in STROKE mode, which is why FILL is
        // set again on each call.
        trianglePaint.setStyle(Paint.Style.STROKE);
        trianglePaint.setStrokeJoin(Paint.Join.ROUND);
        trianglePaint.setColor(Color.BLACK);
        canvas.drawPath(trianglePath, trianglePaint);
    }

    private Bitmap createWheelBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final int[] colors = new int[13];

        float[] hsv = new float[] { 0, 1, 1 };

        for (int i = 0; i < colors.length; i++) {
            // Thirteen stops 30 degrees apart starting at hue 180: i = 0 gives 180, i = 6 gives 0,
            // and i = 12 gives 180 again. The sweep's start at the right edge therefore carries
            // hue 180, as in onTouchEvent.
            hsv[0] = (i * 30 + 180) % 360;
            colors[i] = Color.HSVToColor(hsv);
        }

        colors[colors.length - 1] = colors[0];

        final SweepGradient sweepGradient =
                new SweepGradient(width / 2, height / 2, colors, null);
        // White at the center fading to transparent at wheelRadius, painted over the sweep, so
        // saturation rises from 0 at the center to 1 at the rim.
        final RadialGradient radialGradient =
                new RadialGradient(width / 2, height / 2, wheelRadius, Color.WHITE,
                        0x00FFFFFF, Shader.TileMode.CLAMP);

        final ComposeShader shader = new ComposeShader(sweepGradient,
                radialGradient, PorterDuff.Mode.SRC_OVER);

        gradientPaint.setShader(shader);
        new Canvas(bitmap).drawCircle(width / 2, height / 2, wheelRadius,
                gradientPaint);

        return bitmap;
    }
}
