package com.dalmenia.slidergamelib;

import android.os.Bundle;

/**
 * What a running slider game asks of the app. Called on the main thread.
 */
public interface SliderEventListener {

    /**
     * @param balance the new balance in hundredths of the currency unit
     */
    void onUpdateBalance(int balance);

    void onTrack(SliderConstants.TrackerType eventType, String action, Bundle data, int clientId);

    void onOpenCashier(int clientId);

    void onOpenHelp(int clientId);

    void onOpenUrl(String url);

    void onResponsibleGame(int clientId);

    void onAuthTokenExpired();

    void onScreenNameMissed();

    void onGameLoaded(int gameType);
}
