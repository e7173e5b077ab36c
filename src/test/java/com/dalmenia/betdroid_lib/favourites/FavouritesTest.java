package com.dalmenia.betdroid_lib.favourites;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void starredTeamShowsThePopupAndIsListedInFavourites() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            DialogFragment options = starFirstTeamOfFirstCard(home);
            home.waitFor(() -> home.activity.findViewById(R.id.favourites_title) != null);

            options.dismiss();
            HomeFragmentManager screens = home.activity.getHomeFManager();
            screens.onRequestEntity(CarouselProvider.instance().getItemByType(CarouselType.FAVOURITES));
            ListView favourites = ((ContentFragment) screens.getCurrentVisibleFragment()).getListView();
            home.waitFor(() -> home.rowOf(favourites, GeneralListItem.class) >= 0);
        }
    }

    /** Long press on the lobby's first event card, then the star of its first team in the more-options dialog. */
    static DialogFragment starFirstTeamOfFirstCard(HomeScreen home) throws InterruptedException {
        ListView lobby = ((ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment()).getListView();
        home.waitFor(() -> home.rowOf(lobby, EventCardListItem.class) >= 0);
        View card = lobby.getAdapter().getView(home.rowOf(lobby, EventCardListItem.class), null, lobby);
        card.findViewById(R.id.eli_root_container).performLongClick();
        home.waitFor(() -> home.activity.getSupportFragmentManager().findFragmentByTag("current_dialog_fragment") != null);
        DialogFragment options = (DialogFragment) home.activity.getSupportFragmentManager().findFragmentByTag("current_dialog_fragment");
        home.waitFor(() -> options.getView() != null || options.getDialog() != null);
        View root = options.getView() != null ? options.getView() : options.getDialog().getWindow().getDecorView();
        root.findViewById(R.id.event_popup_star_participant_1).performClick();
        return options;
    }
}
