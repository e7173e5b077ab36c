/*
 * Filters flings before they reach handleOnFling: a fling slower vertically than the scaled
 * minimum, or more horizontal than vertical, returns false and is not consumed.
 */
package com.dalmenia.betdroid_lib.ui.view.cascadeslidelayout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Passes on only vertical flings faster than the system's minimum fling velocity.
 */
abstract class OnFlingGestureListener extends OnGestureListenerAdapter {
    private final int mMinFlingVelocity;

    OnFlingGestureListener(Context context) {
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // With a minimum of 50, vy 40 is rejected as too slow, and vx -300 with vy 200 is rejected
        // as mostly horizontal.
        if (Math.abs(velocityY) < mMinFlingVelocity || Math.abs(velocityX) > Math.abs(velocityY)) {
            return false;
        }
        return handleOnFling(e1, e2, velocityX, velocityY);
    }

    public abstract boolean handleOnFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
