/*
 * Each frame fills the padded area with the background color, then draws a filled shape whose
 * sides and bottom follow that area and whose top edge is a cubic curve bulging from the top
 * padding line. The bulge follows an oscillation interpolator picked by the clockWise flag, scaled
 * by twice the amplitude. One Path object is reset and rebuilt on every frame.
 */
package com.dalmenia.betdroid_lib.ui.drawanimation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.Interpolator;

import com.dalmenia.betdroid_lib.ui.animation.FadingOscillationsInterpolator;
import com.dalmenia.betdroid_lib.ui.animation.NegativeFadingOscillationsInterpolator;

public class OscillateShapeAnimation extends AbstractDrawAnimation {
    private Paint paint;
    private Path shapePath;
    private Interpolator interpolator;

    private int shapeColor;
    private int backgroundColor;
    private int oscillationsAmplitude;

    @Override
    protected void applyToCanvasInternal(Canvas canvas, int width, int height, float relativeRuntime) {
        // Painting the background first covers the previous frame's curve before the new shape is
        // drawn.
        paint.setColor(backgroundColor);
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom(), paint);
        paint.setColor(shapeColor);
        buildAnimatedShape(width, height, relativeRuntime, shapePath);
        canvas.drawPath(shapePath, paint);
    }

    /**
     * Outline order: bottom-left, up to top-left, curve to top-right, down to bottom-right, back
     * to bottom-left, giving a closed region for the FILL paint.
     */
    private void buildAnimatedShape(int width, int height, float relativeRuntime, Path path) {
        path.reset();
        path.moveTo(getPaddingLeft(), height - getPaddingBottom());
        path.lineTo(getPaddingLeft(), getPaddingTop());
        // The first control point equals the start point and only the middle one moves; for
        // example, amplitude 10 and interpolation 0.5 put it 10 px above the top line, negative
        // interpolation values put it below, and the curve itself stays closer to the line than
        // the control point.
        path.cubicTo(getPaddingLeft(), getPaddingTop(), 
                width / 2, getPaddingTop() - oscillationsAmplitude*2 * interpolator.getInterpolation(relativeRuntime),
                width - getPaddingRight(), getPaddingTop());
        path.lineTo(width - getPaddingRight(), height - getPaddingBottom());
        path.lineTo(getPaddingLeft(), height - getPaddingBottom());
    }

    public OscillateShapeAnimation(int shapeColor, int backgroundColor, int oscillationsAmplitude, boolean clockWise) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        shapePath = new Path();
        // Only the interpolator differs between the two directions; the path building is the same.
        interpolator = clockWise ? new FadingOscillationsInterpolator() : new NegativeFadingOscillationsInterpolator();

        this.shapeColor = shapeColor;
        this.backgroundColor = backgroundColor;
        this.oscillationsAmplitude = oscillationsAmplitude;
    }
}
