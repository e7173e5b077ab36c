/*
 * Logged in, renders a league header row built by hand into the activity's content view and clicks
 * its live-alert bell. The live-alerts screen is then closed with its preselected alerts, after
 * which league 46 must hold a subscription action in LiveAlertsManager.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.listitem.LeagueHeaderListItem;
import com.dalmenia.betdroid_lib.live_alerts.ui.event.EventLiveAlertsFragment;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeagueLiveAlertsTest {

    @Test
    public void theLeagueHeadersBellSubscribesToTheLeaguesAlerts() throws Exception {
        try (HomeScreen home = HomeScreen.openLoggedIn("alice", "Secret-1")) {
            HomeFragmentManager screens = home.activity.getHomeFManager();
            // The content view serves only as the parent that getView inflates into.
            ViewGroup list = (ViewGroup) home.activity.findViewById(android.R.id.content);
            // The 46L passed here is the id that the check below looks up as the league.
            new LeagueHeaderListItem("England", "Premier League", false, 4L, 46L, null, true).getView(null, list, false)
                    .findViewById(R.id.league_live_alert_icon).performClick();
            // Clicking the bell must bring up the same live-alerts screen that event cards open.
            home.waitFor(() -> screens.getCurrentVisibleFragment() instanceof EventLiveAlertsFragment);

            // The preselected top alerts, then the screen closes
            screens.closeCurrentApplicationFragment();
            // Polled, because the subscription is stored only after the screen closes.
            home.waitFor(() -> LiveAlertsManager.instance().getLeagueSubscription(46L, null) != null);
            assertEquals(LiveAlertSubscriptionParams.SubscriptionAction.subscription,
                    LiveAlertsManager.instance().getLeagueSubscription(46L, null).getAction());
        }
    }
}
