/*
 * Sends a batch of live-alert subscription changes through PosManager and reports the Boolean
 * result to an optional listener. Its onPreExecute hook calls onPreSubscription, doInBackground
 * passes along the first argument, and onPostExecute hands the result to onPostSubscription.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.common_lib.AsyncTaskCoroutine;

import java.util.List;

public class LiveAlertSubscriptionTask extends AsyncTaskCoroutine<List<LiveAlertSubscriptionParams>, Boolean> {
    private OnSubscriptionListener mSubscriptionListener;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        notifyPreExecute();
    }

    @Override
    protected Boolean doInBackground(List<LiveAlertSubscriptionParams>... params) {
        // Only params[0] is read, so the task must be started with at least one list; any other
        // lists are ignored.
        return PosManager.instance().liveAlertSubscription(params[0]);
    }

    @Override
    protected void onPostExecute(Boolean isSuccessfully) {
        notifyPostExecute(isSuccessfully);
    }

    /**
     * The listener is optional; with none set, both notifications are skipped. Setting it before
     * the task starts ensures the pre-subscription callback is not missed.
     */
    public void setSubscriptionListener(OnSubscriptionListener subscriptionListener) {
        this.mSubscriptionListener = subscriptionListener;
    }

    private void notifyPreExecute() {
        if (mSubscriptionListener != null)
            mSubscriptionListener.onPreSubscription();
    }

    private void notifyPostExecute(Boolean isSuccessfully) {
        if (mSubscriptionListener != null) {
            mSubscriptionListener.onPostSubscription(isSuccessfully);
        }
    }

    public interface OnSubscriptionListener {
        void onPreSubscription();
        void onPostSubscription(Boolean isSuccessfully);
    }
}
