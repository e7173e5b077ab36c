package com.dalmenia.betdroid_lib.ui.view.cspinner;

/**
 * Width of the drop-down list: that of the spinner, or that of its content.
 */
public enum WindowWidthStrategy {
    likeParent,
    wrapContent
}
