/*
 * Background job that fetches the logged-in user's live-alert subscriptions from PosManager and
 * wraps them in a new LiveAlertsInfo as the job's result.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.data.background_job.BackgroundJob;
import com.dalmenia.betdroid_lib.pos.PosManager;

/**
 * Loads the live-alert subscriptions of the logged-in user.
 */
public class LiveAlertsLoadTask extends BackgroundJob<LiveAlertsInfo> {

    @Override
    protected LiveAlertsInfo requestData() {
        LiveAlertsInfo info = new LiveAlertsInfo();
        // The list is stored exactly as PosManager returns it, with no copy or null check.
        info.liveAlertSubscriptionData = PosManager.instance().getLiveAlertListSubscriptions();
        return info;
    }
}
