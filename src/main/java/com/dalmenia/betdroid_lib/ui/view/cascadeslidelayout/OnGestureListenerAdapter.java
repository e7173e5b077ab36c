/*
 * Gives every GestureDetector.OnGestureListener callback an empty body that returns false where a
 * result is required, so subclasses override only the events they need, such as scrolling.
 */
package com.dalmenia.betdroid_lib.ui.view.cascadeslidelayout;

import android.view.GestureDetector;
import android.view.MotionEvent;

abstract class OnGestureListenerAdapter implements GestureDetector.OnGestureListener {
    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
