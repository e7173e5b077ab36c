package com.dalmenia.betdroid_lib.carousel.view;

/**
 * The glyph of a carousel entry; implemented by views.
 */
public interface Icon {

    void setIconCode(String code);

    void setTextColor(int color);
}
