package com.dalmenia.betdroid_lib.ui.view.cascadeslidelayout;

/**
 * A child of CascadeSlideLayout that scrolls its own content before the layout slides.
 */
public interface NestedScrollable {

    boolean canScrollToTop();

    /**
     * Scrolls the content by up to scrollValue pixels.
     *
     * @return the part of scrollValue that was not used
     */
    int consumeScrollY(int scrollValue);

    boolean canScrollToBottom();
}
