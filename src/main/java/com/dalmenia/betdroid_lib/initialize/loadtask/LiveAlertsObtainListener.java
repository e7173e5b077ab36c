package com.dalmenia.betdroid_lib.initialize.loadtask;

/**
 * Told after the live-alert subscriptions were loaded from the server.
 */
public interface LiveAlertsObtainListener {
    void onLiveAlertsLoaded();
}
