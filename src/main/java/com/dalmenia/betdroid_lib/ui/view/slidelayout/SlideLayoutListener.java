package com.dalmenia.betdroid_lib.ui.view.slidelayout;

public interface SlideLayoutListener {

    void onExpand();

    void onCollapse();

    /**
     * @param progress 0 (collapsed) to 1 (expanded)
     */
    void onSlide(float progress);
}
