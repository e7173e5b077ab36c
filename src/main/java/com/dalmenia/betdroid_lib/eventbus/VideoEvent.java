package com.dalmenia.betdroid_lib.eventbus;

/**
 * Tells that the video player entered or left full screen.
 */
public class VideoEvent {

    public enum Type {VIDEO_FULL_SCREEN_ON, VIDEO_FULL_SCREEN_OFF}

    private final Type videoEventType;

    public VideoEvent(Type videoEventType) {
        this.videoEventType = videoEventType;
    }

    public Type getVideoEventType() {
        return videoEventType;
    }
}
