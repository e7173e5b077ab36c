/*
 * A TextView that draws with the icon typeface from FontIconSelector and can be rotated about its
 * centre by setRotationAngle.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.util.FontIconSelector;

public class FontIconTextView extends TextView {

    private float rotationAngle;

    public FontIconTextView(Context context) {
        super(context);
        initialize(context);
    }

    public FontIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public FontIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        Typeface typeface = FontIconSelector.getUsedTypeface(context);
        setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is saved and restored around the drawing, so the rotation affects only this
        // view's content.
        canvas.save();
        // Integer division puts the pivot at the centre, rounded down to whole pixels.
        canvas.rotate(rotationAngle, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * The angle is in degrees, as Canvas.rotate expects, and the view is redrawn at once.
     */
    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
        invalidate();
    }
}
