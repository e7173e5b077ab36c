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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuickBetHintTest {

    /** The third odds tap brings the quick-bet hint; its long press is the long press on the odds; it never comes again. */
    @Test
    public void thirdOddsTapShowsTheHintOnce() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            ContentFragment detail = home.openFirstEventDetail();
            ListView list = detail.getListView();
            home.waitFor(() -> home.rowOf(list, GameResultsListItem.class) >= 0);
            int position = home.rowOf(list, GameResultsListItem.class);
            list.setSelection(position);
            home.waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            View odds = ((ViewGroup) row.findViewById(R.id.game_results_container)).getChildAt(0);

            odds.performClick();
            odds.performClick();
            assertNull(hint(home));
            odds.performClick();
            home.waitFor(() -> hint(home) != null && hint(home).getView() != null);
            hint(home).getView().findViewById(R.id.rtc_target_btn).performLongClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            home.waitFor(() -> hint(home) == null);
            assertNotNull(BetdroidApplication.instance().getLastResult());

            for (int i = 0; i < 3; i++) {
                odds.performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(hint(home));
        }
    }

    private static QuickBetCommDialog hint(HomeScreen home) {
        for (androidx.fragment.app.Fragment fragment : home.activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuickBetCommDialog) {
                return (QuickBetCommDialog) fragment;
            }
        }
        return null;
    }
}
