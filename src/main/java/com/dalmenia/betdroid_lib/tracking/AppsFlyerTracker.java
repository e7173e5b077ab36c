/*
 * Passes screen creation to WrapperAppsFlyerTracker together with a currency, and clears the
 * stored registration payload once it has been used.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.pos.Userdata;

/**
 * AppsFlyer calls of the screens: the currency is the logged-in user's, else the default bet-slip
 * currency.
 */
public class AppsFlyerTracker {

    public static void handleMainActivityOnCreate(Context context) {
        // The currency is looked up again at each call, so a login between two screens changes
        // what is sent.
        WrapperAppsFlyerTracker.handleMainActivityOnCreate(getUserCurrency());
    }

    public static void handleDeepLinkActivityOnCreate(Context context) {
        WrapperAppsFlyerTracker.handleDeepLinkActivityOnCreate(getUserCurrency());
    }

    /**
     * The registration payload ("wm=…") serves one registration only.
     */
    public static void clearRegistrationPayload() {
        Prefs.setRegistrationPayload("");
    }

    private static String getUserCurrency() {
        Userdata userdata = BetdroidApplication.instance().getUserData();
        // Every step must be present: no user data, no balance, or a null or empty currency falls
        // back to the bet-slip default currency, while a balance in "EUR" gives "EUR".
        if (userdata != null && userdata.getBalance() != null && !TextUtils.isEmpty(userdata.getBalance().getCurrency())) {
            return userdata.getBalance().getCurrency();
        }
        return AppConfig.instance().getBetSlipConfig().getDefaultCurrency();
    }
}
