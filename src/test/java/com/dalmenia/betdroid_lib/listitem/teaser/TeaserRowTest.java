package com.dalmenia.betdroid_lib.listitem.teaser;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.content_description.ContentDescEventDetail;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.view.pager.RecyclablePagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeaserRowTest {

    /** The lobby opens with the account API's teasers (members-only ones left out); tapping a teaser with an event opens its detail. */
    @Test
    public void lobbyTeaserRowShowsTeasersAndATapOpensItsEvent() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            NavigableFragment lobby = home.activity.getHomeFManager().getCurrentVisibleFragment();
            ListView list = ((ContentFragment) lobby).getListView();
            // the row as the list lays it out, at the top of the lobby (below its free-bet banner)
            int top = list.getHeaderViewsCount();
            home.waitFor(() -> home.rowOf(list, MultiTeaserListItem.class) == top && list.getFirstVisiblePosition() == 0 && list.getChildCount() > top);
            View row = list.getChildAt(top);

            TeaserViewPager pager = row.findViewById(R.id.teaser_pager);
            assertEquals(2, pager.getAdapter().getCount());
            ((RecyclablePagerAdapter<?, ?>) pager.getAdapter()).getPrimaryItemView().performClick();
            home.waitFor(() -> home.activity.getHomeFManager().getCurrentVisibleFragment() != lobby);
            ContentFragment detail = (ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment();
            assertEquals(1001L, ((ContentDescEventDetail) detail.getContentDescription()).eventId);
        }
    }
}
