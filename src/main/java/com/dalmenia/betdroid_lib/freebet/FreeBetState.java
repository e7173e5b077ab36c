package com.dalmenia.betdroid_lib.freebet;

/**
 * Whether a free bet is the one chosen for the bet slip.
 */
public enum FreeBetState {
    DEFAULT,
    SELECTED
}
