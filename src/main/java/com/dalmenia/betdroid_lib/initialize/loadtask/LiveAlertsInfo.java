package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams;

import java.util.List;

/**
 * The user's live-alert subscriptions as the server holds them.
 */
public class LiveAlertsInfo extends Info {
    public List<LiveAlertSubscriptionParams> liveAlertSubscriptionData;
}
