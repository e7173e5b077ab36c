/*
 * Wraps androidx's ViewDragHelper so SlideLayout reaches only a small package-private set of its
 * calls. Each method forwards straight to the one wrapped helper, and the empty nested Callback
 * only gives create a type to accept.
 */
package com.dalmenia.betdroid_lib.ui.view.slidelayout;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The part of androidx's ViewDragHelper that SlideLayout drives.
 */
class ViewDragHelper {

    /**
     * Callback of the drag; see androidx.customview.widget.ViewDragHelper.Callback.
     */
    public abstract static class Callback extends androidx.customview.widget.ViewDragHelper.Callback {
    }

    private final androidx.customview.widget.ViewDragHelper mHelper;

    private ViewDragHelper(androidx.customview.widget.ViewDragHelper helper) {
        mHelper = helper;
    }

    /**
     * The private constructor leaves this as the only way to get an instance: it builds the
     * androidx helper for the parent with the sensitivity and callback, then wraps it.
     */
    static ViewDragHelper create(ViewGroup forParent, float sensitivity, Callback callback) {
        return new ViewDragHelper(androidx.customview.widget.ViewDragHelper.create(forParent, sensitivity, callback));
    }

    void setMinVelocity(float minVelocity) {
        mHelper.setMinVelocity(minVelocity);
    }

    void cancel() {
        mHelper.cancel();
    }

    boolean shouldInterceptTouchEvent(MotionEvent ev) {
        return mHelper.shouldInterceptTouchEvent(ev);
    }

    void processTouchEvent(MotionEvent ev) {
        mHelper.processTouchEvent(ev);
    }

    int getTouchSlop() {
        return mHelper.getTouchSlop();
    }

    boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        return mHelper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    /**
     * As in androidx, it returns true while the view is still moving, so it has to be called again
     * on later frames until it gives false.
     */
    boolean continueSettling(boolean deferCallbacks) {
        return mHelper.continueSettling(deferCallbacks);
    }

    boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        return mHelper.settleCapturedViewAt(finalLeft, finalTop);
    }
}
