package com.dalmenia.betdroid_lib.listitem;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LobbyRowsTest {

    @Test
    public void lobbyRowsRenderAndEventCardOpensEventDetail() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            ContentFragment lobby = (ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment();
            ListView list = lobby.getListView();
            home.waitFor(() -> home.rowOf(list, EventCardListItem.class) >= 0);
            int position = home.rowOf(list, EventCardListItem.class);
            View card = list.getAdapter().getView(position, null, list);
            card.findViewById(R.id.eli_root_container).performClick();
            home.waitFor(() -> home.activity.getHomeFManager().getCurrentVisibleFragment() != lobby);
            ContentFragment detail = (ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment();
            assertEquals(ContentDescriptionType.event_detail, detail.getContentDescription().type);
        }
    }
}
