/*
 * Draws a two-phase ripple over the relative run time. In the first half, a circle around the
 * given point grows from zero to the farthest-corner distance while its alpha rises from 0 toward
 * 255. In the second half, an opaque circle centered on the view shrinks from the half-diagonal to
 * the configured end radius. Each phase maps its half of the run time onto 0..1 and uses its own
 * interpolator.
 */
package com.dalmenia.betdroid_lib.ui.drawanimation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.Interpolator;

import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.ui.animation.HarmonicAccelerateInterpolator;
import com.dalmenia.betdroid_lib.ui.animation.HarmonicDecelerateInterpolator;

public class RippleCircleAnimation extends AbstractDrawAnimation {
    private static final int ALPHA_START_VALUE = 0;
    private static final int ALPHA_END_VALUE = 255;
    private Paint paint;
    private Interpolator step1Interpolator;
    private Interpolator step2Interpolator;
    private Interpolator alphaInterpolator;

    private int circleColor;
    private int circleEndRadius;
    private int centerPointX;
    private int centerPointY;

    public RippleCircleAnimation(int circleColor, int circleEndRadius, int centerPointX, int centerPointY) {
        step1Interpolator = new HarmonicDecelerateInterpolator();
        step2Interpolator = new HarmonicAccelerateInterpolator();
        alphaInterpolator = new HarmonicDecelerateInterpolator();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        this.circleColor = circleColor;
        this.circleEndRadius = circleEndRadius;
        this.centerPointX = centerPointX;
        this.centerPointY = centerPointY;
    }

    @Override
    protected void applyToCanvasInternal(Canvas canvas, int width, int height, float relativeRuntime) {
        float x;
        float y;
        float radius;
        int alpha;

        // 0.5 still belongs to the first phase, where relativeRuntime * 2 is 1, the end of the
        // growth.
        if (relativeRuntime <= 0.5f) {
            //draw growing circle with gradually changing alpha channel, centered in the given center point
            int maxXDistance = Math.max(centerPointX, width - centerPointX);
            int maxYDistanse = Math.max(centerPointY, height - centerPointY);

            x = centerPointX;
            y = centerPointY;
            // For a 400x300 view with center (100, 100), the distances are 300 and 200, so
            // largeRadius is about 360.6; at relativeRuntime 0.25 the phase fraction passed to the
            // interpolator is 0.5.
            float largeRadius = (float) Math.sqrt(maxXDistance * maxXDistance + maxYDistanse * maxYDistanse);
            radius = BwinAnimationUtils.interpolate(0, largeRadius, step1Interpolator, relativeRuntime * 2);
            alpha = (int) BwinAnimationUtils.interpolate(ALPHA_START_VALUE, ALPHA_END_VALUE, alphaInterpolator, relativeRuntime * 2);
        } else {
            //shrink the circle centered in the target view center down to the end radius
            x = width / 2;
            // These are integer divisions before widening to float; a width of 401 gives x = 200.
            y = height / 2;
            // This is half the view diagonal; 400x300 gives x 200, y 150 and maxRadius 250, which
            // reaches every corner from the center.
            float maxRadius = (float) Math.sqrt(x * x + y * y);
            // (relativeRuntime - 0.5) * 2 maps 0.5..1 onto 0..1; at 0.75 the interpolator gets
            // 0.5.
            radius = BwinAnimationUtils.interpolate(maxRadius, circleEndRadius, step2Interpolator, (relativeRuntime - 0.5f) * 2);
            // Alpha is held at the first phase's end value for the whole shrink.
            alpha = ALPHA_END_VALUE;
        }

        paint.setColor(circleColor);
        paint.setAlpha(alpha);
        // The clip spans the full width and height and excludes only the top padding.
        canvas.clipRect(0, getPaddingTop(), width, height);
        canvas.drawCircle(x, y, radius, paint);
    }
}
