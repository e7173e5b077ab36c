package com.dalmenia.betdroid_lib.listitem;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.listitem.eventpager.EventPagerListItem;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LobbyRowsTest {

    @Test
    public void lobbyRowsRenderAndEventCardOpensEventDetail() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            ContentFragment detail = home.openFirstEventDetail();
            assertEquals(ContentDescriptionType.event_detail, detail.getContentDescription().type);
        }
    }

    /** The backend sends the live count ("counts") before the live section it counts. */
    @Test
    public void liveSectionShowsTheLiveCountSentBeforeIt() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            ListView list = ((ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment()).getListView();
            home.waitFor(() -> home.rowOf(list, EventPagerListItem.class) >= 0);
            TextView count = list.getAdapter().getView(home.rowOf(list, EventPagerListItem.class), null, list)
                    .findViewById(R.id.event_pager_total_count_value);
            assertEquals("5", count.getText().toString());
        }
    }
}
