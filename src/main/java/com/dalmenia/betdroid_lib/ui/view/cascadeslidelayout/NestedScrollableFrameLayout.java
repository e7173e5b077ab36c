/*
 * Exposes the nested-scroll behaviour of one child through this container, so a frame wrapping a
 * scrollable view can be queried like the view itself. After inflation it remembers a delegate,
 * and each of the three methods forwards to it. Without a delegate it reports that it cannot
 * scroll either way and hands back the whole scroll value.
 */
package com.dalmenia.betdroid_lib.ui.view.cascadeslidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NestedScrollableFrameLayout extends FrameLayout implements NestedScrollable {
    private NestedScrollable mNestedScrollableDelegate;

    public NestedScrollableFrameLayout(Context context) {
        super(context);
    }

    public NestedScrollableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only direct children present at inflation are checked, and the first match wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof NestedScrollable) {
                mNestedScrollableDelegate = (NestedScrollable) child;
                break;
            }
        }
    }

    @Override
    public boolean canScrollToTop() {
        return mNestedScrollableDelegate != null && mNestedScrollableDelegate.canScrollToTop();
    }

    @Override
    public int consumeScrollY(int scrollValue) {
        return mNestedScrollableDelegate != null ? mNestedScrollableDelegate.consumeScrollY(scrollValue) : scrollValue;
    }

    @Override
    public boolean canScrollToBottom() {
        return mNestedScrollableDelegate != null && mNestedScrollableDelegate.canScrollToBottom();
    }
}
