/*
 * A FrameLayout that can draw its children in reverse order. Turning this on flips the mapping in
 * getChildDrawingOrder, so the last child is drawn first and the first child ends up on top.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalmenia.betdroid_lib.ui.compat.FrameLayout;

public class ExtendedFrameLayout extends FrameLayout {

	private boolean drawChildInReverseOrder = false;
	
	public ExtendedFrameLayout(Context context) {
		super(context);
		init();
	}

    public ExtendedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExtendedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    	// Without this, the framework ignores getChildDrawingOrder.
    	setChildrenDrawingOrderEnabled(true);
    }
    
    @Override
    protected int getChildDrawingOrder(int childCount,int i) {
    	if (this.drawChildInReverseOrder)
    		return childCount - 1 - i;
    	return i;
    }
    
    /**
     * Redraws only when the setting actually changes.
     */
    public void setDrawChildInReverseOrder(boolean revesed) {
    	if (this.drawChildInReverseOrder == revesed)
    		return;
    	this.drawChildInReverseOrder = revesed;
    	invalidate();
    }
}
