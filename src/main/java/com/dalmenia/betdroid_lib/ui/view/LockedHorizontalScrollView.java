/*
 * HorizontalScrollView whose touch handling can be switched off and which reports changes of
 * scroll position to one listener. While it is locked, both touch handlers return false, so
 * touches neither start a scroll nor are consumed here. Scroll changes made from code still reach
 * the listener.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class LockedHorizontalScrollView extends HorizontalScrollView {

    private Listener mListener;
    private boolean isLocked;

    public LockedHorizontalScrollView(Context context) {
        super(context);
    }

    public LockedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockedHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(isLocked) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; without one, scroll changes are only handled by the base
        // class.
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setScrollListener(Listener listener) {

        this.mListener = listener;
    }
    /**
     * Takes effect from the next touch event; a scroll already in progress is not stopped here.
     */
    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public interface Listener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
