package com.dalmenia.slidergamelib;

/**
 * A screen that tells the slider game host whether the slider may be shown above it.
 */
public interface SliderGameDisplayable {

    boolean isShowSliderGame();
}
