/*
 * Sends a system notification leading to bet details when a push carries both a non-empty
 * "Message" and a bet data string under "b". It works directly on the calling thread with no
 * in-app attempt. Title and url may be null, and the whole Bundle is passed on as JSON.
 */
package com.dalmenia.betdroid_lib.gcm;

import android.content.Context;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.Utility;

class BetResultMessageHandler implements GcmMessageHandler {
    @Override
    public void handleMessage(Context context, Bundle bundle) {
        String title = bundle.getString("Title");
        String message = bundle.getString("Message");
        String betJsonData = bundle.getString("b");
        String bwinUrl = bundle.getString("url");
        String jsonPayload = Utility.convertBundleToJson(bundle);
        if (isBetResultMessage(message, betJsonData)) {
            SystemHelper.sendBetDetailsPageNotification(context,
                    title, message, betJsonData, bwinUrl, jsonPayload);
        }
    }

    private boolean isBetResultMessage(String message, String betJsonData) {
        return (!StringHelper.isEmptyString(message) && !StringHelper.isEmptyString(betJsonData));
    }

}
