package com.dalmenia.betdroid_lib.listitem.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventCardOddsTest {

    @Test
    public void lobbyEventCardShowsTheOddsOfItsTopGame() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            ListView list = ((ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment()).getListView();
            home.waitFor(() -> home.rowOf(list, EventCardListItem.class) >= 0);
            View card = list.getAdapter().getView(home.rowOf(list, EventCardListItem.class), null, list);

            assertEquals(View.VISIBLE, card.findViewById(R.id.eli_container_main_bets).getVisibility());
            assertTrue(card.findViewById(R.id.eli_container_bet_1).performLongClick());
            assertNotNull(BetdroidApplication.instance().getLastResult());
        }
    }
}
