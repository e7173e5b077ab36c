package com.dalmenia.betdroid_lib.favourites;

import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void starredTeamShowsThePopupAndIsListedInFavourites() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            DialogFragment options = home.tapInFirstCardOptions(R.id.event_popup_star_participant_1);
            home.waitFor(() -> home.activity.findViewById(R.id.favourites_title) != null);

            options.dismiss();
            HomeFragmentManager screens = home.activity.getHomeFManager();
            screens.onRequestEntity(CarouselProvider.instance().getItemByType(CarouselType.FAVOURITES));
            ListView favourites = ((ContentFragment) screens.getCurrentVisibleFragment()).getListView();
            home.waitFor(() -> home.rowOf(favourites, GeneralListItem.class) >= 0);

            // The favourite's row opens its events.
            NavigableFragment overview = screens.getCurrentVisibleFragment();
            home.tapRow(favourites, GeneralListItem.class);
            home.waitFor(() -> screens.getCurrentVisibleFragment() != overview);
            ListView events = ((ContentFragment) screens.getCurrentVisibleFragment()).getListView();
            home.waitFor(() -> home.rowOf(events, EventCardListItem.class) >= 0);
        }
    }
}
