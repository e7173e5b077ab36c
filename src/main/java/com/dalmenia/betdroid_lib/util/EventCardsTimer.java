package com.dalmenia.betdroid_lib.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared second tick for all event card countdowns. The timer runs only while some card is
 * registered.
 */
public class EventCardsTimer {

    private static final int TICK_INTERVAL = 1000;

    public static final EventCardsTimer instance = new EventCardsTimer();

    private final List<IntervalTimer.Callback> mListeners = new ArrayList<>();

    private final HandlerBasedTimer mTimer = new HandlerBasedTimer(TICK_INTERVAL, new Runnable() {
        @Override
        public void run() {
            // A listener may unregister itself while being notified.
            for (IntervalTimer.Callback listener : new ArrayList<>(mListeners)) {
                listener.actionPerformed();
            }
        }
    });

    private EventCardsTimer() {
    }

    public void registerListener(IntervalTimer.Callback listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
            if (mListeners.size() == 1) {
                mTimer.start(false);
            }
        }
    }

    public void unregisterListener(IntervalTimer.Callback listener) {
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            mTimer.stop();
        }
    }
}
