package com.dalmenia.slidergamelib;

/**
 * Follows the slider panel: opened, closed and dragged by the user.
 */
public interface SliderGameScrollListener {

    void onSliderClosed();

    /**
     * @param byUser true when the user opened the panel with the handle.
     */
    void onSliderOpened(boolean byUser);

    void onSliderStartScrolling();

    /**
     * @param openedContent 1 while the panel is open, 0 while closed
     * @param scrollPosition drag progress towards the other state, 0..1
     * @param diffPixels pixels dragged since the touch began (up is positive)
     */
    void onSliderScrolling(int openedContent, float scrollPosition, int diffPixels);
}
