package com.dalmenia.betdroid_lib.ui.animation;

/**
 * Side from which a new screen slides in.
 */
public enum SlideDirection {
    LEFT, RIGHT, UP, DOWN
}
