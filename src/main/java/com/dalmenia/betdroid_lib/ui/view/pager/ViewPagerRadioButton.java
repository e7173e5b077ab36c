/*
 * Radio button that skips the standard drawing and paints one filled circle, in the active color
 * when checked and in the plain color otherwise.
 */
package com.dalmenia.betdroid_lib.ui.view.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class ViewPagerRadioButton extends RadioButton {
    private Paint paint = new Paint();
    private int mSize, mPadding, mColor, mColorActive;

    public ViewPagerRadioButton(Context context) {
        super(context);
    }

    public ViewPagerRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isChecked()) {
            paint.setColor(mColorActive);
        } else {
            paint.setColor(mColor);
        }

        // The circle is centered in a square whose side is size plus twice the padding, e.g. size
        // 14 and padding 10 give center 17 and radius 7.
        canvas.drawCircle((mSize + mPadding * 2) / 2, (mSize + mPadding * 2) / 2, mSize / 2, paint);
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setColorActive(int color) {
        mColorActive = color;
    }

    public void setSize(int size) {
        mSize = size;
    }

    /**
     * A one-argument overload that only stores the value for onDraw; it does not change the view's
     * own padding.
     */
    public void setPadding(int padding) {
        mPadding = padding;
    }
}
