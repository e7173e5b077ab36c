package com.dalmenia.betdroid_lib.eventbus;

/**
 * Subscriber of {@link GcmEvent}s posted on the {@link ApplicationEventBus}.
 */
public interface GcmEventListener {
    void onEventMainThread(GcmEvent event);
}
