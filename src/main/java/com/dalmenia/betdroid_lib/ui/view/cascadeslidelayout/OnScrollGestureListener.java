/*
 * Locks each gesture to vertical scrolling. The first scroll event after a down decides the
 * direction: a horizontal start makes the rest of that gesture return false, and later vertical
 * events go to handleOnScroll.
 */
package com.dalmenia.betdroid_lib.ui.view.cascadeslidelayout;

import android.view.MotionEvent;

abstract class OnScrollGestureListener extends OnGestureListenerAdapter {
    private boolean mIsFirstOnScrollEvent;
    private boolean mIsScrollAborted;

    @Override
    public boolean onDown(MotionEvent event) {
        mIsFirstOnScrollEvent = true;
        mIsScrollAborted = false;
        return super.onDown(event);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        if (mIsFirstOnScrollEvent) {
            mIsFirstOnScrollEvent = false;
            mIsScrollAborted = !isVerticalScroll(dx, dy);
            return !mIsScrollAborted;
        }
        else if (mIsScrollAborted) {
            return false;
        }
        else {
            return handleOnScroll(e1, e2, dx, dy);
        }
    }

    private boolean isVerticalScroll(float dx, float dy) {
        // tan(pi/4) is about 1, so dx 3 and dy 10 give 0.3 and count as vertical, while dy 0 gives
        // infinity or NaN and counts as horizontal.
        return Math.abs(dx / dy) < Math.tan(Math.PI / 4);
    }

    public abstract boolean handleOnScroll(MotionEvent e1, MotionEvent e2, float dx, float dy);
}
