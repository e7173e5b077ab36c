package com.dalmenia.betdroid_lib.gcm;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.UTAppState;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertInAppNotification;
import com.dalmenia.betdroid_lib.ui.view.InAppNotificationTarget;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.Utility;

class LiveAlertsMessageHandler implements GcmMessageHandler {

    private static final int EVENT_GOING_TO_START = 1;
    private static final int EVENT_GOING_TO_START_WITH_VIDEO = 2;
    private static final int EVENT_ID_UNDEFINED = -1;

    @Override
    public void handleMessage(final Context context, final Bundle data) {
        final long sportId = StringHelper.safeConvertToLong(data.getString("s"));
        final long scoreId = StringHelper.safeConvertToLong(data.getString("t"));
        final long eventId =  selectEventId(data, scoreId);
        final String leagueName = data.getString("l");
        final String alertText = data.getString("Message");
        final String title = data.getString("title");
        final String url = data.getString("url");

        final Uri soundUri = SystemHelper.getDefaultNotificationRingtoneUri();

        if (isLiveAlertMessage(sportId, eventId, scoreId, leagueName, alertText)
                && Prefs.isLiveAlertEnabled()) {
            final String jsonData = Utility.convertBundleToJson(data);

            ((BetdroidApplication) context.getApplicationContext()).
                    getHandler().post(new Runnable() {
                @Override
                public void run() {
                    handleMessageInUiThread(context, (int) sportId, eventId, scoreId, leagueName, alertText, soundUri, url, jsonData, title);
                }
            });
        }
    }

    private boolean isLiveAlertMessage(long sportId, long eventId, long scoreId, String league, String message) {
        return sportId > 0 && eventId > 0 && scoreId > 0
                && !StringHelper.isEmptyString(league)
                && !StringHelper.isEmptyString(message);
    }

    private long selectEventId(Bundle data, long scoreId) {
        long eventId = -1;

        if (scoreId == EVENT_GOING_TO_START || scoreId == EVENT_GOING_TO_START_WITH_VIDEO) {
            if (data.containsKey("me")) {
                eventId = StringHelper.safeConvertToLong(data.getString("me"));
            }
        }

        if (eventId == EVENT_ID_UNDEFINED && data.containsKey("le")) {
            eventId = StringHelper.safeConvertToLong(data.getString("le"));
        }

        if (eventId == EVENT_ID_UNDEFINED && data.containsKey("e")) {
            eventId = StringHelper.safeConvertToLong(data.getString("e"));
        }

        return eventId;
    }

    private void handleMessageInUiThread(final Context context, int sportId, long eventId, long scoreId,
                                         String league, String message, Uri soundUri, String url, String data, String title) {
        final AppHelper appHelper = AppHelper.getInstance();
        Activity currentActivity = appHelper.getCurrentContentActivity();
        if (currentActivity instanceof InAppNotificationTarget) {
            boolean isShown = ((InAppNotificationTarget) currentActivity)
                    .tryToShowInAppNotification(new LiveAlertInAppNotification(title, sportId, eventId,
                            scoreId, league, message, soundUri, url, data));

            if (isShown) {
                UTAppState.getCommonAnimationListener().endAnimation();
                return;
            }
        }
        SystemHelper.sendLiveAlertNotification(context, !TextUtils.isEmpty(title) ? title : LocaleHelper.getString(context ,R.string.live_alerts), message, sportId, eventId, soundUri, url, data);
    }
}
