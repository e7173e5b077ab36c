/*
 * Lets several callbacks run at their own periods from one 5-second main-thread timer. Each tick
 * adds 5000 ms to every subscription's counter and fires a callback once its counter reaches its
 * interval, so periods are in effect rounded up to a multiple of 5 s. The timer does not run until
 * resume is called.
 */
package com.dalmenia.betdroid_lib.util;

import com.dalmenia.betdroid_lib.AppState;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class IntervalTimer {

    private static final String TAG = "IntervalTimer";

    private static int TIMER_INTERVAL = 5 * 1000;

    private List<Subscription> mSubscriptions = new LinkedList<Subscription>();

    private HandlerBasedTimer mTimer;

    public IntervalTimer() {
        final Runnable timerTickTask = new Runnable() {
            @Override
            public void run() {
                onTimerUpdate(TIMER_INTERVAL);
            }
        };
        mTimer = new HandlerBasedTimer(TIMER_INTERVAL, timerTickTask);
    }

    public interface Callback {
        void actionPerformed();
    }

    public void subscribe(int intervalInMs, Callback callback) {
        mSubscriptions.add(new Subscription(intervalInMs, callback));
    }

    public void unsubscribe(Callback callback) {
        for (Iterator<Subscription> i = mSubscriptions.iterator(); i.hasNext(); ) {
            Subscription subscription = i.next();
            Callback cb = subscription.callback.get();
            // Matches by equals and removes every subscription with that callback, so duplicates
            // from repeated subscribe calls are all removed; entries whose callback was already
            // collected are skipped.
            if (cb != null && cb.equals(callback)) {
                i.remove();
            }
        }
    }

    public void pause() {
        mTimer.stop();
    }

    public void resume() {
        mTimer.start(false);
    }

    public void reset() {
        mTimer.reset(false);
    }

    private void onTimerUpdate(int intervalInMs) {
        for (Subscription subscription : mSubscriptions) {
            subscription.update(intervalInMs);
        }
    }

    private class Subscription {
        private int interval;
        private int current;
        /**
         * Held weakly, so a callback that nothing else references can be collected and then
         * silently stops firing; subscribers must keep their own reference.
         */
        private WeakReference<Callback> callback;

        public Subscription(int intervalInMs, Callback callback) {
            this.interval = intervalInMs;
            this.current = 0;
            this.callback = new WeakReference<IntervalTimer.Callback>(callback);
        }

        public void update(int intervalInMs) {
            if (AppState.applicationAlive.get()) {
                current += intervalInMs;
                // Example: an interval of 12000 gives counters of 5000, 10000 and 15000, so the
                // callback fires on the third tick and the counter restarts from zero; any
                // interval of 5000 or less fires on every tick.
                if (current >= interval) {
                    current = 0;
                    notifyCallback();
                }
            } else {
                // While the app is not alive the counter restarts, so a full interval is counted
                // again afterwards.
                current = 0;
            }
        }

        public void notifyCallback() {
            Callback cb = callback.get();
            if (cb != null) {
                cb.actionPerformed();
            }
        }
    }
}
