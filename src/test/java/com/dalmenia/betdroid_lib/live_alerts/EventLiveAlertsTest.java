package com.dalmenia.betdroid_lib.live_alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.live_alerts.ui.event.EventLiveAlertsFragment;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;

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
            ListView lobby = ((ContentFragment) screens.getCurrentVisibleFragment()).getListView();
            home.waitFor(() -> home.rowOf(lobby, EventCardListItem.class) >= 0);
            View card = lobby.getAdapter().getView(home.rowOf(lobby, EventCardListItem.class), null, lobby);
            card.findViewById(R.id.eli_root_container).performLongClick();
            home.waitFor(() -> home.activity.getSupportFragmentManager().findFragmentByTag("current_dialog_fragment") != null);
            DialogFragment options = (DialogFragment) home.activity.getSupportFragmentManager().findFragmentByTag("current_dialog_fragment");
            home.waitFor(() -> options.getView() != null || options.getDialog() != null);
            View root = options.getView() != null ? options.getView() : options.getDialog().getWindow().getDecorView();
            root.findViewById(R.id.event_popup_live_alerts).performClick();
            home.waitFor(() -> screens.getCurrentVisibleFragment() instanceof EventLiveAlertsFragment);

            // "All" instead of the preselected top alerts, then the screen closes
            ViewGroup filters = (ViewGroup) home.activity.findViewById(R.id.live_alerts_filter_container);
            home.waitFor(() -> filters.getChildCount() > 0);
            filters.getChildAt(0).performClick();
            screens.closeCurrentApplicationFragment();

            home.waitFor(() -> LiveAlertsManager.instance().getEventSubscription(1001L, null) != null);
            assertEquals(LiveAlertSubscriptionParams.SubscriptionAction.subscription,
                    LiveAlertsManager.instance().getEventSubscription(1001L, null).getAction());
            List<LiveAlertSubscriptionParams> account = Executors.newSingleThreadExecutor()
                    .submit(() -> PosManager.instance().getLiveAlertListSubscriptions()).get();
            assertTrue(account.stream().anyMatch(p -> Long.valueOf(1001L).equals(p.getEventId())));
        }
    }
}
