/*
 * Checks when the quick-bet hint appears on the detail screen of the first event. The app starts
 * from saved hints built for the quick-bet key. The test finds the first game-results row, scrolls
 * it into view and taps its first odds view. No hint may show after two taps, and the dialog must
 * show after the third. After confirming it, a last result must exist, and three more taps plus a
 * second of main-looper time must bring no hint back.
 */
package com.dalmenia.betdroid_lib.rtc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.listitem.GameResultsListItem;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;
import com.dalmenia.wrapper_bwines.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = QuickBetHintTest.QuickBetToCome.class)
public class QuickBetHintTest {

    /**
     * Saved hints come from answeredHints for QuickBetCommunicator.KEY, the same helper the other
     * hint tests call with their own key.
     */
    public static class QuickBetToCome extends HostApplication {
        @Override
        protected Set<String> savedHints() {
            return answeredHints(QuickBetCommunicator.KEY);
        }
    }

    /** The third odds tap brings the quick-bet hint; its long press is the long press on the odds; it never comes again. */
    @Test
    public void thirdOddsTapShowsTheHintOnce() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            ContentFragment detail = home.openFirstEventDetail();
            ListView list = detail.getListView();
            // The detail list may fill after the screen opens, so the row is waited for before its
            // position is read.
            home.waitFor(() -> home.rowOf(list, GameResultsListItem.class) >= 0);
            int position = home.rowOf(list, GameResultsListItem.class);
            // ListView only has child views for visible rows, so the row is scrolled into view
            // first and its child is waited for after layout.
            list.setSelection(position);
            home.waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
            // The child index is the adapter position minus the first visible position, e.g.
            // position 5 with row 3 at the top is child 2.
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            View odds = ((ViewGroup) row.findViewById(R.id.game_results_container)).getChildAt(0);

            odds.performClick();
            odds.performClick();
            assertNull(Hints.showing(home));
            odds.performClick();
            Hints.await(home, QuickBetCommDialog.class);
            Hints.confirm(home, true);
            assertNotNull(BetdroidApplication.instance().getLastResult());

            // Three more taps would be enough for a second hint if the counting started again; a
            // second of looper time lets any delayed dialog show.
            for (int i = 0; i < 3; i++) {
                odds.performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(Hints.showing(home));
        }
    }
}
