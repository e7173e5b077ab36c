/*
 * Scrolls the horizontal view only as far as needed to show the whole item, preferring to align
 * its left edge when it sticks out on the left. It reads positions when it runs, so it only gives
 * useful results once the views are laid out.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.widget.HorizontalScrollView;
import android.view.View;

/**
 * Scrolls a horizontal scroll view just enough to show the whole item (one of its content's
 * children).
 */
public class SetVisibleItemInScrollViewTask implements Runnable {

    private final HorizontalScrollView mScrollView;
    private final View mItem;
    private final boolean mAnimate;

    public SetVisibleItemInScrollViewTask(HorizontalScrollView scrollView, View item, boolean animate) {
        mScrollView = scrollView;
        mItem = item;
        mAnimate = animate;
    }

    @Override
    public void run() {
        int visibleLeft = mScrollView.getScrollX();
        // With scrollX 100, width 500 and padding 20 on each side, the visible span is 100 to 560.
        // An item whose right edge is 600 gives scrollTo 140; an item whose left edge is 80 gives
        // 80.
        int visibleRight = visibleLeft + mScrollView.getWidth() - mScrollView.getPaddingLeft() - mScrollView.getPaddingRight();
        int scrollTo = visibleLeft;
        if (mItem.getLeft() < visibleLeft) {
            scrollTo = mItem.getLeft();
        } else if (mItem.getRight() > visibleRight) {
            scrollTo = visibleLeft + mItem.getRight() - visibleRight;
        }
        // An item that is already fully visible causes no scroll at all.
        if (scrollTo == visibleLeft) {
            return;
        }
        if (mAnimate) {
            mScrollView.smoothScrollTo(scrollTo, 0);
        } else {
            mScrollView.scrollTo(scrollTo, 0);
        }
    }
}
