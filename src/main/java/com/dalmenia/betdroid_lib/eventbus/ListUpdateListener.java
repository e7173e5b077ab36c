package com.dalmenia.betdroid_lib.eventbus;

/**
 * Subscriber of {@link ListUpdateEvent}s posted on the {@link ApplicationEventBus}.
 */
public interface ListUpdateListener {
    void onEventMainThread(ListUpdateEvent event);
}
