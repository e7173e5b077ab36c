/*
 * States of a CascadeSlideLayout child: moving, fully expanded, or collapsed.
 */
package com.dalmenia.betdroid_lib.ui.view.cascadeslidelayout;

public enum SlideState {
    SLIDING,
    EXPANDED,
    COLLAPSED
}
