package com.dalmenia.slidergamelib;

public final class SliderConstants {

    /**
     * Kind of a tracking message a game page sends.
     */
    public enum TrackerType {
        EVENT, ERROR
    }

    private SliderConstants() {
    }
}
