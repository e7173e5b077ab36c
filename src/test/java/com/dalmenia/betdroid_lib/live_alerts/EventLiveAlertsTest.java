/*
 * Logged in, opens live alerts from the first event card's options and clicks the first filter,
 * then closes the screen. Afterwards event 1001 must have a subscription action in
 * LiveAlertsManager and appear in the list the account returns through PosManager.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.live_alerts.ui.event.EventLiveAlertsFragment;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class EventLiveAlertsTest {

    @Test
    public void chosenAlertsReachTheAccountAndTheStore() throws Exception {
        try (HomeScreen home = HomeScreen.openLoggedIn("alice", "Secret-1")) {
            HomeFragmentManager screens = home.activity.getHomeFManager();
            home.tapInFirstCardOptions(R.id.event_popup_live_alerts);
            // Polls until the live-alerts screen is the visible fragment before looking for its
            // filters.
            home.waitFor(() -> screens.getCurrentVisibleFragment() instanceof EventLiveAlertsFragment);

            // "All" instead of the preselected top alerts, then the screen closes
            ViewGroup filters = (ViewGroup) home.activity.findViewById(R.id.live_alerts_filter_container);
            // The filter buttons are added after the screen appears, so the test waits for a first
            // child.
            home.waitFor(() -> filters.getChildCount() > 0);
            filters.getChildAt(0).performClick();
            screens.closeCurrentApplicationFragment();

            // The subscription is polled for, since it appears only after the screen has closed.
            home.waitFor(() -> LiveAlertsManager.instance().getEventSubscription(1001L, null) != null);
            assertEquals(LiveAlertSubscriptionParams.SubscriptionAction.subscription,
                    LiveAlertsManager.instance().getEventSubscription(1001L, null).getAction());
            // The account call runs on a separate single-thread executor, off the main thread. get
            // blocks until it finishes and rethrows a failure as ExecutionException.
            List<LiveAlertSubscriptionParams> account = Executors.newSingleThreadExecutor()
                    .submit(() -> PosManager.instance().getLiveAlertListSubscriptions()).get();
            // Long.valueOf(...).equals tolerates entries whose event id is null, which a
            // league-wide subscription may have.
            assertTrue(account.stream().anyMatch(p -> Long.valueOf(1001L).equals(p.getEventId())));
        }
    }
}
