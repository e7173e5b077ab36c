/*
 * Draws a filled circle around a fixed center point that shrinks from the farthest-corner distance
 * to zero while its alpha falls from 255 to 0. Radius and alpha share one accelerating
 * interpolator driven by the relative run time from the base class. Drawing is clipped to the
 * padded area.
 */
package com.dalmenia.betdroid_lib.ui.drawanimation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.Interpolator;

import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.ui.animation.HarmonicAccelerateInterpolator;

public class FadeCircleAnimation extends AbstractDrawAnimation {
    private static final int ALPHA_END_VALUE = 0;
    private static final int ALPHA_START_VALUE = 255;
    private Paint paint;
    private Interpolator interpolator;
    private int circleColor;
    private int centerPointX;
    private int centerPointY;

    @Override
    protected void applyToCanvasInternal(Canvas canvas, int width, int height, float relativeRuntime) {
        // Distance to the farthest corner; for example, width 400 with center x 100 gives 300, and
        // height 300 with center y 100 gives 200, so the start radius is (int) sqrt(130000) = 360,
        // which covers the whole view.
        int maxXDistance = Math.max(centerPointX, width - centerPointX);
        int maxYDistanse = Math.max(centerPointY, height - centerPointY);
        int radius = (int) BwinAnimationUtils.interpolate((int) Math.sqrt(maxXDistance * maxXDistance + maxYDistanse * maxYDistanse), 0, interpolator, relativeRuntime);
        int alpha = (int) BwinAnimationUtils.interpolate(ALPHA_START_VALUE, ALPHA_END_VALUE, interpolator, relativeRuntime);

        paint.setColor(circleColor);
        paint.setAlpha(alpha);

        // The clip keeps the circle out of the padding; it stays on the canvas for later draws
        // until the canvas is restored.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        canvas.drawCircle(centerPointX, centerPointY, radius, paint);
    }


    public FadeCircleAnimation(int circleColor, int centerPointX, int centerPointY) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        interpolator = new HarmonicAccelerateInterpolator();

        this.circleColor = circleColor;
        this.centerPointX = centerPointX;
        this.centerPointY = centerPointY;
    }
}
