package com.dalmenia.betdroid_lib.ui.view.slidelayout;

/**
 * A view that darkens itself while the slidable content of a SlideLayout covers it.
 */
public interface TintableView {

    /**
     * @param intensity 0 (no tint) to 1 (full tint)
     */
    void setTintIntensity(float intensity);
}
