/*
 * Repeating timer on the main looper. A self-rescheduling runnable posts the caller's tick task
 * and then re-queues itself after the current interval, so ticks run on the UI thread until stop
 * clears the handler.
 */
package com.dalmenia.betdroid_lib.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerBasedTimer {

    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    private final Runnable scheduleNextTimerTask = new Runnable() {
        @Override
        public void run() {
            if (!skipTimerTick()) {
                uiThreadHandler.post(timerTickTask);
            }
            // Rescheduling happens even when a tick is skipped, and it reads timerInterval each
            // time, so a changed interval takes effect from the next cycle.
            scheduleNextTimerTask(timerInterval);
        }
    };

    /**
     * Runnable that should be performed on every timer tick
     */
    private final Runnable timerTickTask;

    private int timerInterval;

    private boolean isStarted;

    public HandlerBasedTimer(int interval, Runnable timerTickTask) {
        this.timerInterval = interval;
        this.timerTickTask = timerTickTask;
    }

    private void scheduleNextTimerTask(int delay) {
        uiThreadHandler.postDelayed(scheduleNextTimerTask, delay);
    }

    public void setInterval(int interval, boolean immediateRestart) {
        if (this.timerInterval != interval) {
            this.timerInterval = interval;
            // Only a running timer is restarted; a stopped one keeps the new value for its next
            // start.
            if (isStarted) {
                stop();
                start(immediateRestart);
            }
        }
    }

    public int getInterval() {
        return timerInterval;
    }

    public void start(boolean immediate) {
        isStarted = true;
        scheduleNextTimerTask(immediate ? 0 : timerInterval);
    }

    public void reset(boolean immediate) {
        stop();
        start(immediate);
    }

    public void stop() {
        isStarted = false;
        // Passing null removes every pending callback on this handler, including a tick that was
        // already posted but has not yet run.
        uiThreadHandler.removeCallbacksAndMessages(null);
    }

    private boolean skipTimerTick() {
        return false;
    }
}
