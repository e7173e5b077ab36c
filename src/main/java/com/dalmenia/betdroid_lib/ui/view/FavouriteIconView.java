/*
 * A star toggle drawn from icon-font glyphs instead of the view's text. The colours come from
 * style attributes, falling back to colour resources. Touch events set a pressed flag that picks
 * the pressed colours. onDraw draws one glyph for the unchecked state, or for the checked state a
 * slightly smaller glyph underneath and the other glyph on top, each centred by starFilling.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.FontIconSelector;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class FavouriteIconView extends TextView {
    /**
     * Reused on every draw to hold the measured glyph bounds.
     */
    private Rect textBounds = new Rect();
    private boolean isChecked;
    private boolean isPressed;

    private int fillColor;
    private int strokeColor;
    private int checkedStrokeColor;
    private int pressedFillColor;
    private int pressedStrokeColor;
    private int pressedCheckedStrokeColor;
    private int starFillPadding;

    public FavouriteIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The checked and pressed-checked strokes fall back to the same resources as the plain and
        // pressed strokes when the attributes are unset. Any exception sets every colour from the
        // resources instead, and the typed array is recycled in both paths.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FavouriteIconView, 0, 0);
        try {
            fillColor = a.getColor(R.styleable.FavouriteIconView_fillColor, context.getResources().getColor(R.color.favourite_star_fill_color));
            pressedFillColor = a.getColor(R.styleable.FavouriteIconView_pressedFillColor, context.getResources().getColor(R.color.favourite_star_pressed_fill_color));
            strokeColor = a.getColor(R.styleable.FavouriteIconView_strokeColor, context.getResources().getColor(R.color.favourite_star_stroke_color));
            checkedStrokeColor = a.getColor(R.styleable.FavouriteIconView_checkedStrokeColor, context.getResources().getColor(R.color.favourite_star_stroke_color));
            pressedStrokeColor = a.getColor(R.styleable.FavouriteIconView_pressedStrokeColor, context.getResources().getColor(R.color.favourite_star_pressed_stroke_color));
            pressedCheckedStrokeColor = a.getColor(R.styleable.FavouriteIconView_pressedCheckedStrokeColor, context.getResources().getColor(R.color.favourite_star_pressed_stroke_color));
        } catch(Exception ignore) {
            // in case when some color attributes miss for this view - set default colors
            fillColor = context.getResources().getColor(R.color.favourite_star_fill_color);
            pressedFillColor = context.getResources().getColor(R.color.favourite_star_pressed_fill_color);
            strokeColor = context.getResources().getColor(R.color.favourite_star_stroke_color);
            checkedStrokeColor = context.getResources().getColor(R.color.favourite_star_stroke_color);
            pressedStrokeColor = context.getResources().getColor(R.color.favourite_star_pressed_stroke_color);
            pressedCheckedStrokeColor = context.getResources().getColor(R.color.favourite_star_pressed_stroke_color);
        } finally {
            a.recycle();
        }

        // Shrinks the lower glyph by 2 dp converted to pixels.
        starFillPadding = UiHelper.getPixelForDp(context, 2f);

        Typeface typeface = FontIconSelector.getUsedTypeface(context);
        setTypeface(typeface);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                isPressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    @SuppressWarnings("WeakerAccess")
	@Override
    protected void onDraw(@NonNull Canvas canvas) {
        TextPaint paint = getPaint();
        if (isChecked) {
            float textSize = paint.getTextSize();
            //star fill little bit smaller than star stroke to fix issue in some devices when there
            // is a "gap" between fill and stroke caused by some inaccurate drawing
            paint.setColor(isPressed ? pressedFillColor : fillColor);
            paint.setTextSize(textSize - starFillPadding);
            starFilling(paint, canvas, "\ue96c");
            paint.setTextSize(textSize);
            paint.setColor(isPressed ? pressedCheckedStrokeColor : checkedStrokeColor);
        } else {
            paint.setColor(isPressed ? pressedStrokeColor : strokeColor);
        }
        starFilling(paint, canvas, "\ue96d");
    }

    /**
     * Centres the glyph's ink box in the view. For a 40 px view with bounds left 2 and width 30, x
     * is 3, so the ink spans 5 to 35. For top -28 and height 28, y is 34, so the ink spans 6 to
     * 34.
     */
    private void starFilling(TextPaint paint, Canvas canvas, String symbolCode) {
        paint.getTextBounds(symbolCode, 0, symbolCode.length(), textBounds);

        final float xPos = -textBounds.left + (getWidth() - textBounds.width()) / 2.0f;
        final float yPos = -textBounds.top + (getHeight() - textBounds.height()) / 2.0f;
        canvas.drawText(symbolCode, xPos, yPos, paint);
    }

    /**
     * Only the drawing depends on this flag; touching the view does not change it.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return isChecked;
    }
}
