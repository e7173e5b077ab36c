package com.dalmenia.betdroid_lib.ui;

import android.content.Context;

import com.dalmenia.betdroid_lib.gcm.DeepLinkHandler;

/**
 * In-app notification of an auto cash-out: shown like a marketing notification; a tap opens My
 * Bets in the web lobby.
 */
public class AutoCashOutNotification extends MarketingNotification {

    private String autoCashoutType;

    public AutoCashOutNotification(String title, String message, String autoCashoutType) {
        super(title, message, null, null, null);
        this.autoCashoutType = autoCashoutType;
    }

    @Override
    public void onContentAction(Context context) {
        DeepLinkHandler.getInstance().handleAutoCashOutPushNavigation(autoCashoutType);
    }
}
