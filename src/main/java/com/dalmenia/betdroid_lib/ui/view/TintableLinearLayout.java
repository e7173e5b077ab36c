/*
 * A LinearLayout that draws a tint overlay through ViewTintHelper on top of its children.
 * setTintIntensity stores the intensity in the helper and invalidates, so the next draw applies
 * it.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalmenia.betdroid_lib.ui.view.slidelayout.TintableView;
import com.dalmenia.betdroid_lib.ui.view.slidelayout.ViewTintHelper;

public class TintableLinearLayout extends LinearLayout implements TintableView {

    private ViewTintHelper viewTintHelper;

    public TintableLinearLayout(Context context) {
        super(context);
        init();
    }

    public TintableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        viewTintHelper = new ViewTintHelper();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the children are drawn so the tint covers them.
        viewTintHelper.dispatchDraw(this, canvas);
    }

    @Override
    public void setTintIntensity(float intensity) {
        viewTintHelper.setTintIntensity(intensity);
        // Without a redraw the new intensity would not show until something else invalidated the
        // view.
        invalidate();
    }
}
