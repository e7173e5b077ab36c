/*
 * Clicks the total-count area of the lobby's live event pager and waits until a different fragment
 * is visible. That fragment's content-description type must equal the one CarouselProvider gives
 * for the live carousel.
 */
package com.dalmenia.betdroid_lib.listitem.eventpager;

import android.widget.ListView;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LivePagerTest {

    /** The live pager's total-count tab in the lobby opens the live page. */
    @Test
    public void liveTotalCountOpensTheLivePage() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            // The lobby fragment is kept so the wait below can require a fragment that is not this
            // one.
            NavigableFragment lobby = home.activity.getHomeFManager().getCurrentVisibleFragment();
            ListView list = ((ContentFragment) lobby).getListView();
            // rowOf is negative until the pager row is in the adapter.
            home.waitFor(() -> home.rowOf(list, EventPagerListItem.class) >= 0);
            list.getAdapter().getView(home.rowOf(list, EventPagerListItem.class), null, list)
                    .findViewById(R.id.event_pager_total_count_container).performClick();

            // The reference check rules out the lobby still being shown. The type check ties the
            // new page to the live carousel's content description.
            home.waitFor(() -> home.activity.getHomeFManager().getCurrentVisibleFragment() != lobby
                    && ((ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment()).getContentDescription().type
                    == CarouselProvider.instance().getContentDescription(CarouselType.LIVE).type);
        }
    }
}
