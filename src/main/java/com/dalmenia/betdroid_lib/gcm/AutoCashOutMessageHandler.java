/*
 * Turns an auto cash-out push into either an in-app banner or a system notification. handleMessage
 * filters on the autoCashoutType key and on a non-empty title and message, then posts the work to
 * the application's Handler. There, handleMessageInUiThread asks the current activity to show the
 * notification in-app and falls back to SystemHelper when it cannot.
 */
package com.dalmenia.betdroid_lib.gcm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.ui.AutoCashOutNotification;
import com.dalmenia.betdroid_lib.ui.view.InAppNotificationTarget;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;

public class AutoCashOutMessageHandler implements GcmMessageHandler {
    private static final String AUTOCASHOUT_TYPE_KEY = "autoCashoutType";

    @Override
    public void handleMessage(final Context context, Bundle bundle) {
        // Only the key's presence is checked; an empty type value still reaches the title and
        // message test.
        if (!bundle.containsKey(AUTOCASHOUT_TYPE_KEY)) {
            return;
        }

        // Keys are case-sensitive: this handler reads lowercase "title" but capitalised "Message".
        final String title =  bundle.getString("title");
        final String message = bundle.getString("Message");
        String betId = bundle.getString("betId");
        final String autoCashoutType = bundle.getString(AUTOCASHOUT_TYPE_KEY);
        String eventIds = bundle.getString("eventIds");

        if (isAutoCashoutMessage(title, message)) {
            BetdroidApplication application = (BetdroidApplication) context.getApplicationContext();
            application.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    handleMessageInUiThread(context, title, message, autoCashoutType);
                }
            });
        }
    }

    private boolean isAutoCashoutMessage(String title, String message) {
        return (!StringHelper.isEmptyString(title) && !StringHelper.isEmptyString(message));
    }

    private void handleMessageInUiThread(Context context, String title, String message, String autoCashoutType) {
        Activity currentActivity = AppHelper.getInstance().getCurrentContentActivity();
        // The system notification is used when the current activity is not an
        // InAppNotificationTarget or when tryToShowInAppNotification returns false.
        if (currentActivity instanceof InAppNotificationTarget
                && ((InAppNotificationTarget) currentActivity).tryToShowInAppNotification(
                        new AutoCashOutNotification(title, message, autoCashoutType))) {
            return;
        }

        SystemHelper.sendAutoCashOutNotification(context, title, message, autoCashoutType);
    }
}
