/*
 * Logs in, opens the free-bets overview through the fragment manager and waits until a free bet
 * card row is listed. It clicks the list's last row, the footer, and expects free bets to be
 * deactivated. It then clicks the overlay's activation button and expects them active again.
 * Finally it clicks the terms container and expects a CommonWebViewActivity to be started.
 */
package com.dalmenia.betdroid_lib.freebet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.listitem.FreeBetCardListItem;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class FreebetOverviewTest {

    @Test
    public void cardsActivationAndTermsLink() throws Exception {
        try (HomeScreen home = HomeScreen.openLoggedIn("alice", "Secret-1")) {
            FreebetStorage storage = BetdroidApplication.instance().getFreebetStorage();
            home.activity.getHomeFManager().onMyFreebetsClick();
            home.waitFor(() -> home.activity.getHomeFManager().getCurrentVisibleFragment() instanceof FreebetOverviewFragment);
            FreebetOverviewFragment overview = (FreebetOverviewFragment) home.activity.getHomeFManager().getCurrentVisibleFragment();

            ListView cards = (ListView) overview.getView().findViewById(R.id.freebet_overview_listview);
            home.waitFor(() -> home.rowOf(cards, FreeBetCardListItem.class) >= 0);
            // Deactivating (the list footer) brings the activation overlay; its button activates again
            cards.getAdapter().getView(cards.getAdapter().getCount() - 1, null, cards).performClick();
            // The footer clicked above is the adapter's last position, count - 1; with three card
            // rows and a footer that is position 3.
            assertFalse(storage.isFreebetsActivated());
            overview.getView().findViewById(R.id.freebet_dialog_activation_button).performClick();
            // The activation button exists only in the overlay brought up by deactivation, so this
            // step depends on the footer click above.
            assertTrue(storage.isFreebetsActivated());

            overview.getView().findViewById(R.id.freebet_tac_views_container).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue; if nothing was
            // started it returns null and the next line fails.
            Intent browser = shadowOf(home.activity).getNextStartedActivity();
            assertEquals(CommonWebViewActivity.class.getName(), browser.getComponent().getClassName());
        }
    }
}
