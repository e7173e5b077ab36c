/*
 * A RecyclerView that draws a tint overlay through ViewTintHelper on top of its item views.
 * setTintIntensity stores the intensity in the helper and invalidates, so the next draw applies
 * it.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.ui.view.slidelayout.TintableView;
import com.dalmenia.betdroid_lib.ui.view.slidelayout.ViewTintHelper;

public class TintableRecyclerView extends RecyclerView implements TintableView {

    private ViewTintHelper viewTintHelper;

    public TintableRecyclerView(Context context) {
        super(context);
        init();
    }

    public TintableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        viewTintHelper = new ViewTintHelper();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the item views are drawn so the tint covers them.
        viewTintHelper.dispatchDraw(this, canvas);
    }

    @Override
    public void setTintIntensity(float intensity) {
        viewTintHelper.setTintIntensity(intensity);
        // Without a redraw the new intensity would not show until scrolling or another change
        // invalidated the view.
        invalidate();
    }
}
