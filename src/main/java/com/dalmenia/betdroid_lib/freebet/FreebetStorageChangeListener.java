package com.dalmenia.betdroid_lib.freebet;

/**
 * Told on the main thread after the free bets or their states in FreebetStorage change.
 */
public interface FreebetStorageChangeListener {

    void onFreebetStorageChange();
}
