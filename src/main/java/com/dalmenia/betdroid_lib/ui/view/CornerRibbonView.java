/*
 * Draws a diagonal text banner across the view's top-left corner, styled from XML attributes.
 * Construction reads colors, text and pixel paddings into fields and builds the paints. onLayout
 * then rebuilds the gradient shader for the current size, and onDraw uses it after rotating the
 * canvas 45 degrees about the top-left corner. Every length in the drawing derives from the view's
 * diagonal, so the ribbon scales with the view.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.Locale;

public class CornerRibbonView extends View {

    private Paint      ribbonBackPaint, ribbonTextPaint, ribbonShadowPaint;
    private String     ribbonText;
    private int        ribbonBackColor1, ribbonBackColor2, ribbonTextColor, ribbonShadowColor;
    private int        shadowHeight;
    private Shader     ribbonBackShader;
    private Rect       textRect       = new Rect();
    private int        cornerPadding;
    private int        textTopPadding, textBottomPadding;

    public CornerRibbonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CornerRibbonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * readAttributes must run first, because the text and shadow paints take their colors from the
     * fields it fills.
     */
    private void init(Context context, AttributeSet attrs) {

        readAttributes(context, attrs);

        ribbonBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ribbonTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ribbonTextPaint.setColor(ribbonTextColor);
        ribbonShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ribbonShadowPaint.setColor(ribbonShadowColor);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme()
                                       .obtainStyledAttributes(attrs, R.styleable.CornerRibbonView, 0, 0);
        try {
            // The text is upper-cased once here with the device locale, so onDraw measures and
            // draws the stored upper-case string.
            ribbonText = typedArray.getString(R.styleable.CornerRibbonView_ribbonText).toUpperCase(Locale.getDefault());
            ribbonBackColor1 = typedArray.getColor(R.styleable.CornerRibbonView_ribbonBackColor1, 0xff0000ff);
            ribbonBackColor2 = typedArray.getColor(R.styleable.CornerRibbonView_ribbonBackColor2, 0xff0000ff);
            ribbonTextColor = typedArray.getColor(R.styleable.CornerRibbonView_ribbonTextColor, 0xffffffff);
            ribbonShadowColor = typedArray.getColor(R.styleable.CornerRibbonView_ribbonShadowColor, 0x30000000);
            cornerPadding = typedArray.getDimensionPixelSize(R.styleable.CornerRibbonView_cornerPadding, UiHelper.getPixelForDp(context, 10f));
            textTopPadding = typedArray.getDimensionPixelSize(R.styleable.CornerRibbonView_textTopPadding, UiHelper.getPixelForDp(context, 4f));
            textBottomPadding = typedArray.getDimensionPixelSize(R.styleable.CornerRibbonView_textBottomPadding, UiHelper.getPixelForDp(context, 2f));
            shadowHeight = typedArray.getDimensionPixelSize(R.styleable.CornerRibbonView_ribbonShadowSize, UiHelper.getPixelForDp(context, 1.5f));
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * The gradient runs from 0 to the diagonal along x, which after the rotation in onDraw is the
     * ribbon's long axis, so the two colors blend from end to end; it is rebuilt here because the
     * diagonal changes with size.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        float diagonal = getDiagonalLength();
        ribbonBackShader = new LinearGradient(0, 0, diagonal, 0,
                                              ribbonBackColor1, ribbonBackColor2, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example for a 100 by 100 px view with cornerPadding 10, textTopPadding 4,
        // textBottomPadding 2 and shadowHeight 2: diagonal is about 141.4, halfDiagonal 70.7,
        // textTop 14, and textHeight 70.7 - 4 - 14 = 52.7 px, which is used directly as the text
        // size.
        float diagonal = getDiagonalLength();
        float halfDiagonal = diagonal / 2f;
        float textTop = cornerPadding + textTopPadding;
        float textHeight = halfDiagonal - (textBottomPadding + shadowHeight) - textTop;

        canvas.save();

        //set top inner corner of canvas as rotation point
        canvas.translate(0, -halfDiagonal);
        //rotate canvas
        canvas.rotate(45f, 0f, halfDiagonal);

        //draw back
        ribbonBackPaint.setShader(ribbonBackShader);
        // In the rotated frame, y = halfDiagonal is the 45 degree line through the top-left
        // corner. The band stops shadowHeight short of that line, leaving room for the shadow
        // strip drawn last.
        canvas.drawRect(0f, cornerPadding, diagonal, halfDiagonal - shadowHeight, ribbonBackPaint);

        //get text rect
        ribbonTextPaint.setTextSize(textHeight);
        ribbonTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        ribbonTextPaint.getTextBounds(ribbonText, 0, ribbonText.length(), textRect);

        // set start position
        float x = (diagonal - textRect.width()) * 0.5F;
        float y = textTop + (textHeight - textRect.height()) * 0.5F;

        // correct start position
        x -= textRect.left;
        // getTextBounds is relative to the baseline origin, with top normally negative, so
        // subtracting left and top turns the centered top-left position into the baseline point
        // drawText expects.
        y -= textRect.top;

        //draw text
        canvas.drawText(ribbonText, x, y, ribbonTextPaint);
        //draw shadow
        canvas.drawRect(0f, halfDiagonal - shadowHeight, diagonal, halfDiagonal, ribbonShadowPaint);

        canvas.restore();
    }

    /**
     * The diagonal is the Pythagorean length of the view's size; for example, 30 by 40 px gives
     * 50.
     */
    private float getDiagonalLength() {
        int width = getWidth();
        int height = getHeight();
        return (float) Math.sqrt((width * width) + (height * height));
    }
}
