package com.dalmenia.betdroid_lib.freebet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.listitem.FreeBetCardListItem;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FreebetOverviewTest {

    @Test
    public void cardsActivationAndTermsLink() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            AppConfig.instance().getFeaturesConfig().setEnableFreeBets(true);
            FreebetStorage storage = BetdroidApplication.instance().getFreebetStorage();
            FreeBet freeBet = new FreeBet(0);
            freeBet.setId(7);
            freeBet.setAmount(5);
            freeBet.setCurrency("EUR");
            freeBet.setExpirationDate(System.currentTimeMillis() + 86400000L);
            freeBet.setServerTime(System.currentTimeMillis());
            // As the polling task stores the account's answer
            storage.update(Collections.singletonList(freeBet));
            home.loggedIn();
            home.activity.getHomeFManager().onMyFreebetsClick();
            home.waitFor(() -> home.activity.getHomeFManager().getCurrentVisibleFragment() instanceof FreebetOverviewFragment);
            FreebetOverviewFragment overview = (FreebetOverviewFragment) home.activity.getHomeFManager().getCurrentVisibleFragment();

            ListView cards = (ListView) overview.getView().findViewById(R.id.freebet_overview_listview);
            home.waitFor(() -> home.rowOf(cards, FreeBetCardListItem.class) >= 0);
            overview.getView().findViewById(R.id.freebet_dialog_activation_button).performClick();
            assertTrue(storage.isFreebetsActivated());

            overview.getView().findViewById(R.id.freebet_tac_views_container).performClick();
            Intent browser = shadowOf(home.activity).getNextStartedActivity();
            assertEquals(CommonWebViewActivity.class.getName(), browser.getComponent().getClassName());
        }
    }
}
