/*
 * Ties each sport to its array of LiveAlert definitions from LiveAlerts, so callers get a sport's
 * alert choices through getLiveAlerts.
 */
package com.dalmenia.betdroid_lib.live_alerts;

/**
 * The live alerts a sport offers; NONE for sports without alerts.
 */
public enum SportLiveAlerts {
    NONE(LiveAlerts.EMPTY),
    SOCCER(LiveAlerts.SOCCER),
    TENNIS(LiveAlerts.TENNIS),
    BASKETBALL(LiveAlerts.BASKETBALL),
    VOLEYBALL(LiveAlerts.VOLEYBALL),
    ICE_HOCKEY(LiveAlerts.ICE_HOCKEY),
    BEACH_VOLLEYBALL(LiveAlerts.BEACH_VOLEYBALL),
    FORMULA1(LiveAlerts.FORMULA1),
    AMERICAN_FOOTBALL(LiveAlerts.AMERICAN_FOOTBALL);

    private final LiveAlert[] mLiveAlerts;

    SportLiveAlerts(LiveAlert[] liveAlerts) {
        mLiveAlerts = liveAlerts;
    }

    /**
     * Returns the shared array itself, so changing its elements changes them for every caller.
     */
    public LiveAlert[] getLiveAlerts() {
        return mLiveAlerts;
    }
}
