/*
 * Row of ViewPagerRadioButton dots for a pager. fillPagerIndicator builds one disabled button per
 * page whenever the page count changes, and setRadioButtonChecked marks the current page. Sizes
 * and colors set beforehand apply only to buttons made in a later rebuild.
 */
package com.dalmenia.betdroid_lib.ui.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class ViewPagerRadioGroup extends RadioGroup {
    private int mSize, mPadding, mButtonColor, mButtonColorActive;

    public ViewPagerRadioGroup(Context context) {
        super(context);
        init();
    }

    public ViewPagerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mButtonColor = getContext().getResources().getColor(R.color.white_20);
        mButtonColorActive = 0xffffffff;
        // Dot diameter 7dp and padding 5dp are converted to pixels once; each button then gets a
        // square whose side is size plus twice the padding.
        mSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    }

    public void fillPagerIndicator(int acount, int selectedIndex) {
        // A single page needs no indicator, so all dots are removed and the group is hidden.
        if (acount == 1) {
            // Remove indicators
            removeAllViews();
            setVisibility(GONE);
        } else if (getChildCount() != acount) {
            setVisibility(GONE);

            removeAllViews();
            for (int i = 0; i < acount; i++) {
                final Context context = getContext();
                final ViewPagerRadioButton v = new ViewPagerRadioButton(context);
                v.setLayoutParams(new FrameLayout.LayoutParams(mSize + mPadding * 2, mSize + mPadding * 2));
                v.setSize(mSize);
                v.setColor(mButtonColor);
                v.setColorActive(mButtonColorActive);
                v.setPadding(mPadding);
                // Disabled buttons ignore taps, so only code changes which dot is checked.
                v.setEnabled(false);
                addView(v);
            }

            BwinAnimationUtils.toAppearView(getContext(), this);

            // Check the one by idx
            setRadioButtonChecked(selectedIndex);
            invalidate();
        }
    }

    public void setRadioButtonChecked(int idx) {
        // getChildAt returns null for an index outside the children, and the check below skips
        // that case.
        final RadioButton btn = (RadioButton) getChildAt(idx);
        if (btn != null) {
            btn.setChecked(true);
            btn.invalidate();
        }
    }

    public void setColor(int color) {
        mButtonColor = color;
    }

    public void setColorActive(int color) {
        mButtonColorActive = color;
    }

    public void setSize(int size) {
        mSize = UiHelper.getPixelForDp(getContext(), size);
    }

    /**
     * Unlike setSize, the value is stored as given, in pixels.
     */
    public void setPadding(int padding) {
        mPadding = padding;
    }
}
