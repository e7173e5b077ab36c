/*
 * Steps a ScrollerCompat animation on a Handler, one frame per posted run. Each vertical movement
 * is reported through onScroll until the scroller ends or onScroll returns false, and then
 * onScrollFinish is called. Subclasses supply both hooks.
 */
package com.dalmenia.betdroid_lib.ui.view.cascadeslidelayout;

import android.os.Handler;

import androidx.core.widget.ScrollerCompat;

class ScrollTask implements Runnable {
    private ScrollerCompat scroller;
    private Handler handler;

    private int lastPosition;
    private boolean isRunning;

    public ScrollTask(ScrollerCompat scroller, Handler handler) {
        this.scroller = scroller;
        this.handler = handler;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void start() {
        // Deltas are measured from 0, so the scroller is expected to begin at y 0; removing
        // callbacks first keeps a restart from queuing the task twice.
        lastPosition = 0;
        isRunning = true;

        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stop() {
        // Unlike finishing, stopping does not call onScrollFinish.
        handler.removeCallbacks(this);
        isRunning = false;
    }

    @Override
    public void run() {
        if (scroller.isFinished()) {
            dispatchScrollFinish();
            return;
        }

        boolean computed = scroller.computeScrollOffset();
        int position = scroller.getCurrY();
        // The sign is previous minus current, e.g. y moving from 0 to 30 gives -30.
        int delta = lastPosition - position;
        lastPosition = position;

        if (delta != 0 && !onScroll(delta, (int)scroller.getCurrVelocity())) {
            scroller.abortAnimation();
            dispatchScrollFinish();
            return;
        }

        if (computed) {
            handler.post(this);
        }
        else {
            dispatchScrollFinish();
        }
    }

    private void dispatchScrollFinish() {
        isRunning = false;
        onScrollFinish();
    }

    public boolean onScroll(int delta, int velocity) { return true; }
    public void onScrollFinish() {}
}
