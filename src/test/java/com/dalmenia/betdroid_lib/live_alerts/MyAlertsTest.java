/*
 * Logged in with one stored subscription for event 1001 in league 46, opens My alerts from the app
 * menu and checks that the league list names the league. It taps the league to reach the event
 * list, checks the event's name, clears that list and checks that the subscription is gone, then
 * closes the screen and reopens it. The helpers walk view trees. row finds a menu row by its
 * title, list and findList find the first ListView in a container, unwrap strips a wrapping
 * adapter, and alert returns the first MyAlert in a list.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.MyAlertsListAdapter;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.fragment.MyAlertsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyAlertsTest {

    @Test
    public void leaguesThenEventsWithNamesRemovingUnsubscribesAndOpensAgain() throws Exception {
        try (HomeScreen home = HomeScreen.openLoggedIn("alice", "Secret-1")) {
            // The user's subscriptions, as the periodic live-alerts task stores them
            LiveAlertsManager.instance().updateLiveAlerts(Collections.singletonList(new LiveAlertSubscriptionParams(4L,
                    LiveAlertSubscriptionParams.SubscriptionAction.subscription, 46L, 1001L, Collections.singletonList(1))));
            HomeFragmentManager screens = home.activity.getHomeFManager();
            // The menu fragment's view is searched for the row by its title, and the static row
            // helper is shared with other tests in the package.
            View menu = home.activity.getSupportFragmentManager().findFragmentById(R.id.app_menu_fragment).getView();
            home.waitFor(() -> row(menu, "My alerts") != null);
            row(menu, "My alerts").performClick();
            home.waitFor(() -> screens.getCurrentVisibleFragment() instanceof MyAlertsFragment);

            ListView leagues = list(home, R.id.my_alerts_container_main);
            // The league list fills after the screen opens, so rowOf is negative until then.
            home.waitFor(() -> home.rowOf(leagues, MyAlertsListAdapter.MyAlertsListItem.class) >= 0);
            assertEquals("Premier League", alert(leagues).getName());
            home.tapRow(leagues, MyAlertsListAdapter.MyAlertsListItem.class);

            // The event list lives in a second container that exists only after the tap, so list
            // returns null until then.
            home.waitFor(() -> list(home, R.id.my_alerts_container_next_1) != null);
            ListView events = list(home, R.id.my_alerts_container_next_1);
            home.waitFor(() -> home.rowOf(events, MyAlertsListAdapter.MyAlertsListItem.class) >= 0);
            assertEquals("Arsenal - Chelsea", alert(events).getName());

            ((MyAlertsListAdapter) unwrap(events.getAdapter())).clearList();
            // Clearing the event list also removes event 1001's subscription from the manager.
            assertNull(LiveAlertsManager.instance().getEventSubscription(1001L, null));

            // Left and chosen again, the screen opens again
            screens.closeCurrentApplicationFragment();
            // Waiting for the screen to go first means the wait after the reopen cannot pass on
            // the old screen.
            home.waitFor(() -> !(screens.getCurrentVisibleFragment() instanceof MyAlertsFragment));
            row(menu, "My alerts").performClick();
            home.waitFor(() -> screens.getCurrentVisibleFragment() instanceof MyAlertsFragment);
        }
    }

    /** The menu row that shows that title. */
    static View row(View view, String title) {
        // contentEquals compares the text as a CharSequence, so spans in it don't matter. A match
        // returns the label's parent, the row that takes the click.
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        // Searches depth-first in child order and returns the first match, or null if no TextView
        // carries the title.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = row(((ViewGroup) view).getChildAt(i), title);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    private static ListView list(HomeScreen home, int containerId) {
        ViewGroup container = (ViewGroup) home.activity.findViewById(containerId);
        // Null when the container is not in the hierarchy yet, which lets waitFor poll this.
        return container == null ? null : findList(container);
    }

    private static ListView findList(ViewGroup group) {
        // Each child is tested as a ListView before its subtree is searched, so the first list in
        // depth-first order wins.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView found = findList((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListAdapter unwrap(ListAdapter adapter) {
        // ListView wraps its adapter, for example in a HeaderViewListAdapter when it has headers
        // or footers. Casting the wrapper to MyAlertsListAdapter would fail.
        return adapter instanceof android.widget.WrapperListAdapter ? ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static MyAlert alert(ListView list) {
        // Skips rows of other types and returns the MyAlert held by the first MyAlertsListItem, or
        // null if there is none.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MyAlertsListAdapter.MyAlertsListItem) {
                return ((MyAlertsListAdapter.MyAlertsListItem) list.getAdapter().getItem(i)).mItem;
            }
        }
        return null;
    }
}
