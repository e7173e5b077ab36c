package com.dalmenia.betdroid_lib.freebet;

/**
 * Progress of placing a bet with a free bet; null means no placement.
 */
public enum BetplacementState {
    STARTED,
    PENDING,
    COMPLETED
}
