/*
 * Checks the event detail screen end to end: it opens the home screen, goes to the first event's
 * detail, and waits until its list has built a results row. It then takes the first odds view from
 * that row and checks that a plain click neither selects it nor records a result. It also checks
 * that a long press is consumed and records one. The try-with-resources closes the home screen
 * even when an assertion fails.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.listitem.GameListItem;
import com.dalmenia.betdroid_lib.listitem.GameResultsListItem;
import com.dalmenia.betdroid_lib.ui.view.gameresult.GameResultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {

    @Test
    public void marketsShowAndOddsLongPressPicksTheResult() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            ContentFragment detail = home.openFirstEventDetail();
            ListView list = detail.getListView();
            // The results row is filled in later than the detail opens, so the test polls until
            // rowOf finds it; a negative row means the row is not in the adapter yet.
            home.waitFor(() -> home.rowOf(list, GameResultsListItem.class) >= 0);
            assertNotNull(list.getAdapter().getItem(home.rowOf(list, GameListItem.class)));
            // The row view is built straight from the adapter rather than taken from the on-screen
            // ListView, so the test does not depend on the row being laid out or scrolled into
            // view.
            View row = list.getAdapter().getView(home.rowOf(list, GameResultsListItem.class), null, list);
            GameResultView odds = (GameResultView) ((ViewGroup) row.findViewById(R.id.game_results_container)).getChildAt(0);

            odds.performClick();
            // Checking for null only means something because nothing earlier in this test has
            // picked a result.
            assertFalse(odds.isSelected());
            assertNull(BetdroidApplication.instance().getLastResult());
            // performLongClick returns true only when a listener consumed the press.
            assertTrue(odds.performLongClick());
            assertNotNull(BetdroidApplication.instance().getLastResult());
        }
    }
}
