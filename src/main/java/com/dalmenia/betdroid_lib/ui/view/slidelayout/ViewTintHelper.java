/*
 * Paints a semi-transparent black overlay over a view's hit rectangle, with the alpha scaled by a
 * tint intensity passed through a decelerating curve. Callers set the intensity, then call
 * dispatchDraw.
 */
package com.dalmenia.betdroid_lib.ui.view.slidelayout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class ViewTintHelper {

    private int tintColor;
    /**
     * Expected within 0..1, since it scales the alpha byte directly.
     */
    private float tintIntensity;

    private Paint paint = new Paint();
    private Rect rect;

    private Interpolator tintIntensityInterpolator;

    public ViewTintHelper() {
        paint.setStyle(Paint.Style.FILL);
        rect = new Rect();
        tintColor = Color.argb(153, 0, 0, 0);
        tintIntensityInterpolator = new DecelerateInterpolator();
    }

    public void setTintIntensity(float tintIntensity) {
        this.tintIntensity = tintIntensity;
    }

    public void dispatchDraw(View view, Canvas canvas){
        paint.setColor(calculateCurrentTintColor());
        view.getHitRect(rect);
        canvas.drawRect(rect, paint);
    }

    private int calculateCurrentTintColor() {
        float interpolatedIntensity = tintIntensityInterpolator.getInterpolation(tintIntensity);

        // The unsigned shift keeps the alpha byte positive; intensity 0.5 is curved to 0.75, and
        // 153 × 0.75 truncates to 114, leaving red, green and blue unchanged.
        int alpha = (int) (((mask(tintColor, 0xff000000) >>> 24) * interpolatedIntensity)) << 24;
        int red = (tintColor & 0x00ff0000);
        int green = (tintColor & 0x0000ff00);
        int blue = (tintColor & 0x000000ff);

        return alpha | red | green | blue;
    }

    private static int mask(int number, int mask) {
        return number & mask;
    }
}
