/*
 * Handles marketing pushes whose notificationType is "iol". The user's marketing setting is
 * checked first, then the type, title and body. A match is posted to the application's Handler,
 * which tries an in-app MarketingNotification on the current activity and otherwise sends a system
 * notification.
 */
package com.dalmenia.betdroid_lib.gcm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.ui.MarketingNotification;
import com.dalmenia.betdroid_lib.ui.view.InAppNotificationTarget;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;

public class BwinOtherLevelsMessageHandler implements GcmMessageHandler {
    /**
     * Compared through TextUtils.equals, which accepts null, so a missing notificationType simply
     * fails the test.
     */
    private static final String notifType = "iol";

    @Override
    public void handleMessage(final Context context, Bundle bundle) {
        final String title =  bundle.getString("title");
        final String shortTitle = bundle.getString("body");
        final String url = bundle.getString("deepLink");
        final String paramsJson = bundle.getString("notificationType");
        final String campaignID = bundle.getString("campaignId");
        final String media_url = bundle.getString("media_url");
        final String fallback_media_url = bundle.getString("fallback_media_url");

        // The opt-out check comes before validation, so while marketing notifications are
        // disabled, nothing is shown for any message.
        if (!Prefs.isMarketingNotificationEnabled(context)) {
            return;
        }

        if (isBwinOtherLevelsMessage(paramsJson, title, shortTitle)) {
            BetdroidApplication application = (BetdroidApplication) context.getApplicationContext();
            application.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    handleMessageInUiThread(context, title, shortTitle, url, null, campaignID, media_url, fallback_media_url);

                }
            });
        }
    }

    private boolean isBwinOtherLevelsMessage(String paramsJson, String title, String shortTitle) {
        // Example: notificationType "iol", title "Offer" and body "" fail on the empty body, and
        // the push is dropped.
        return !StringHelper.isEmptyString(paramsJson) && TextUtils.equals(paramsJson, notifType) && !StringHelper.isEmptyString(title) && (!StringHelper.isEmptyString(shortTitle));
    }


    /**
     * The only caller passes null as jsonPayload. The media urls reach only the system
     * notification; the in-app notification gets title, body, deep link and campaign id.
     */
    private void handleMessageInUiThread(Context context, String title, String shortTitle, String url,String jsonPayload, String campaignID, String media_url, String fallback_media_url) {
        Activity currentActivity = AppHelper.getInstance().getCurrentContentActivity();
        if (currentActivity instanceof InAppNotificationTarget
                && ((InAppNotificationTarget) currentActivity).tryToShowInAppNotification(new MarketingNotification(title,
                shortTitle, url, jsonPayload, campaignID))) {
            return;
        }

        SystemHelper.sendMarketingNotification(context, title, shortTitle, url, jsonPayload,media_url,fallback_media_url,campaignID);
    }
}
