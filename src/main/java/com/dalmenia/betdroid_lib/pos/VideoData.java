package com.dalmenia.betdroid_lib.pos;

/**
 * Stream of an event video as granted by the account API.
 */
public class VideoData {
    private final String streamUrl;
    private final String provider;

    public VideoData(String streamUrl, String provider) {
        this.streamUrl = streamUrl;
        this.provider = provider;
    }
}
