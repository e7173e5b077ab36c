package com.dalmenia.betdroid_lib.eventbus;

/**
 * Subscriber of {@link VideoEvent}s posted on the {@link ApplicationEventBus}.
 */
public interface VideoEventListener {
    void onEventMainThread(VideoEvent event);
}
