/*
 * A ScrollView that can serve as the DragDropScroll of a DragDropLayout: the layout turns off its
 * touch interception during a drag and drives it with scroll calls, and it passes scroll changes
 * on to a registered listener. adjustItemInScroll brings a given child fully into view.
 */
package com.dalmenia.betdroid_lib.carousel.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class DragDropVerticalScrollView extends ScrollView implements DragDropLayout.DragDropScroll {

    private boolean isScrollTouchEnabled = true;

    private DragDropLayout.OnScrollChangedListener scrollListener;

    public DragDropVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled it returns false, so the ScrollView never takes over the gesture and
        // every move reaches the dragged child.
        return isScrollTouchEnabled ? super.onInterceptTouchEvent(ev) : isScrollTouchEnabled;
    }

    @Override
    public void setScrollTouchEnabled(boolean enable) {
        isScrollTouchEnabled = enable;
    }

    /**
     * If the item's top is above the visible area it scrolls to offsetInItems times the item's
     * height; if its bottom is below, it scrolls just enough, for example by 100 when the bottom
     * is at 900 and the visible bottom at 800.
     */
    public void adjustItemInScroll(View item, int offsetInItems) {
        Rect scrollBounds = new Rect();
        getLocalVisibleRect(scrollBounds);
        int top = item.getTop();
        int bottom = item.getBottom();
        if (top < scrollBounds.top) {
            smoothScrollTo(0, 0 + offsetInItems * item.getMeasuredHeight());
        } else if (bottom > scrollBounds.bottom) {
            smoothScrollBy(0, bottom - scrollBounds.bottom);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void setScrollListener(DragDropLayout.OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
