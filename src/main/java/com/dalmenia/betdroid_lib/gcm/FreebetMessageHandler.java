/*
 * Turns a free-bet push into a FreebetInAppNotificationData and shows it. handleMessage acts only
 * when the "f" key is present: it parses that compact JSON, adds the long title and the whole
 * Bundle as JSON, then posts to the application's Handler. handleMessageInUiThread tries an in-app
 * FreebetInAppNotification on the current activity and otherwise sends a system notification.
 */
package com.dalmenia.betdroid_lib.gcm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.freebet.FreeBet;
import com.dalmenia.betdroid_lib.freebet.FreebetInAppNotification;
import com.dalmenia.betdroid_lib.freebet.FreebetInAppNotificationData;
import com.dalmenia.betdroid_lib.ui.view.InAppNotificationTarget;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.Utility;

import java.util.EnumSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FreebetMessageHandler implements GcmMessageHandler {
    /**
     * Read from the Bundle itself; the keys below it name fields inside the "f" JSON object.
     */
    private static final String FREEBET_LONG_TITLE_KEY = "Message";
    private static final String FREEBET_PAYLOAD_KEY = "f";
    private static final String FREEBET_PAYLOAD_TITLE_KEY = "title";
    private static final String FREEBET_PAYLOAD_TYPE_KEY = "t";
    private static final String FREEBET_PAYLOAD_AMOUNT_KEY = "a";
    private static final String FREEBET_PAYLOAD_CURRENCY_KEY = "c";
    private static final String FREEBET_PAYLOAD_CHANNEL_KEY = "ch";
    private static final String FREEBET_PAYLOAD_URL_KEY = "url";

    private static final String FREEBET_PAYLOAD_SPORT_KEY = "s";
    private static final String FREEBET_PAYLOAD_REGION_KEY = "r";
    private static final String FREEBET_PAYLOAD_LEAGUE_KEY = "l";

    private static final String FREEBET_PAYLOAD_IAB = "iab";

    @Override
    public void handleMessage(final Context context, Bundle bundle) {
        if (!bundle.containsKey(FREEBET_PAYLOAD_KEY)) {
            return;
        }

        String json = bundle.getString(FREEBET_PAYLOAD_KEY);
        FreebetInAppNotificationData notificationData;

        try {
            notificationData = parseFreebetMessagePayload(json);
        } catch (JSONException e) {
            return;
        }

        // These two fields come from the Bundle rather than from the "f" object. jsonPayload holds
        // every extra, including the raw "f" string.
        notificationData.longTitle = bundle.getString(FREEBET_LONG_TITLE_KEY);
        notificationData.jsonPayload = Utility.convertBundleToJson(bundle);

        // Copied into a final local because the anonymous Runnable can capture only final
        // variables.
        final FreebetInAppNotificationData finalNotificationData = notificationData;
        final BetdroidApplication application = (BetdroidApplication) context.getApplicationContext();
        application.getHandler().post(new Runnable() {
            @Override
            public void run() {
                FreebetMessageHandler.handleMessageInUiThread(application, finalNotificationData);
            }
        });

    }

    /**
     * Every field is optional: a missing key leaves that field as the new object was constructed.
     * Sport, region and league are each an object with an optional id "i" and name "n".
     */
    private FreebetInAppNotificationData parseFreebetMessagePayload(String json) throws JSONException {
        FreebetInAppNotificationData notificationData = new FreebetInAppNotificationData();

        JSONObject jsonObject = new JSONObject(json);

        if (jsonObject.has(FREEBET_PAYLOAD_SPORT_KEY)) {
            JSONObject sport = jsonObject.getJSONObject(FREEBET_PAYLOAD_SPORT_KEY);
            if (sport.has("i")) {
                notificationData.sportId = sport.getInt("i");
            }
            if (sport.has("n")) {
                notificationData.sportName = sport.getString("n");
            }
        }

        if (jsonObject.has(FREEBET_PAYLOAD_REGION_KEY)) {
            JSONObject region = jsonObject.getJSONObject(FREEBET_PAYLOAD_REGION_KEY);
            if (region.has("i")) {
                notificationData.regionId = region.getInt("i");
            }
            if (region.has("n")) {
                notificationData.regionName = region.getString("n");
            }
        }

        if (jsonObject.has(FREEBET_PAYLOAD_LEAGUE_KEY)) {
            JSONObject league = jsonObject.getJSONObject(FREEBET_PAYLOAD_LEAGUE_KEY);
            if (league.has("i")) {
                notificationData.leagueId = league.getInt("i");
            }
            if (league.has("n")) {
                notificationData.leagueName = league.getString("n");
            }
        }

        if (jsonObject.has(FREEBET_PAYLOAD_TITLE_KEY)) {
            notificationData.title = jsonObject.getString(FREEBET_PAYLOAD_TITLE_KEY);
        }

        if (jsonObject.has(FREEBET_PAYLOAD_TYPE_KEY)) {
            notificationData.type = parseLeaguesType(jsonObject.getInt(FREEBET_PAYLOAD_TYPE_KEY));
        }

        if (jsonObject.has(FREEBET_PAYLOAD_AMOUNT_KEY)) {
            notificationData.amount = jsonObject.getDouble(FREEBET_PAYLOAD_AMOUNT_KEY);
        }

        if (jsonObject.has(FREEBET_PAYLOAD_CURRENCY_KEY)) {
            notificationData.currency = jsonObject.getString(FREEBET_PAYLOAD_CURRENCY_KEY);
        }

        if (jsonObject.has(FREEBET_PAYLOAD_CHANNEL_KEY)) {
            notificationData.channels = parseChannels(jsonObject.getJSONArray(FREEBET_PAYLOAD_CHANNEL_KEY));
        }

        if (jsonObject.has(FREEBET_PAYLOAD_URL_KEY)) {
            notificationData.url = jsonObject.getString(FREEBET_PAYLOAD_URL_KEY);
        }

        // In-app message body, one line per array entry
        if (jsonObject.has(FREEBET_PAYLOAD_IAB)) {
            JSONArray messages = jsonObject.getJSONArray(FREEBET_PAYLOAD_IAB);
            final StringBuilder buf = new StringBuilder();
            for (int i = 0; i < messages.length(); i++) {
                // Example: entries "Claim now" and "Ends soon" become two lines, each followed by
                // a newline, so the body ends with one. Non-string entries use their string form.
                buf.append(messages.get(i) + "\n");
            }
            notificationData.inAppBody = buf.toString();
        }

        return notificationData;
    }


    /**
     * Maps 0 to Livebook and 1 to Mainbook; every other value, such as 2 or -1, maps to Mixed.
     */
    private FreeBet.LeaguesType parseLeaguesType(int leaguesType) {
        switch (leaguesType) {
            case 0:
                return FreeBet.LeaguesType.Livebook;
            case 1:
                return FreeBet.LeaguesType.Mainbook;
            default:
                return FreeBet.LeaguesType.Mixed;
        }
    }

    /**
     * Matching ignores case and unknown names are skipped, so ["web","MobileNative","tv","web"]
     * yields {Desktop, Native}. An empty array gives an empty set, and duplicates collapse in the
     * EnumSet.
     */
    private EnumSet<FreeBet.ChannelType> parseChannels(JSONArray channels) throws JSONException {
        if (channels == null) {
            return null;
        }

        EnumSet<FreeBet.ChannelType> channelTypeSet = EnumSet.noneOf(FreeBet.ChannelType.class);
        for (int i = 0; i < channels.length(); i++) {
            String channel = channels.getString(i);
            if ("web".equalsIgnoreCase(channel)) {
                channelTypeSet.add(FreeBet.ChannelType.Desktop);
            } else if ("mobileweb".equalsIgnoreCase(channel)) {
                channelTypeSet.add(FreeBet.ChannelType.Mobile);
            } else if ("mobilenative".equalsIgnoreCase(channel)) {
                channelTypeSet.add(FreeBet.ChannelType.Native);
            }
        }
        return channelTypeSet;
    }


    private static void handleMessageInUiThread(Context context, FreebetInAppNotificationData notificationData) {
        Activity currentActivity = AppHelper.getInstance().getCurrentContentActivity();
        // Falls back to the system notification when no InAppNotificationTarget is in front or it
        // declines. Only the title, long title, url and payload are passed to that path.
        if (currentActivity instanceof InAppNotificationTarget
                && ((InAppNotificationTarget) currentActivity).tryToShowInAppNotification(
                new FreebetInAppNotification(notificationData))) {
            return;
        }

        SystemHelper.sendFreebetNotification(context, notificationData.title, notificationData.longTitle, notificationData.url, notificationData.jsonPayload);
    }
}
