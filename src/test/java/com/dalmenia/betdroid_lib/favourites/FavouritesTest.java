/*
 * Tests starring a participant from the first event card's options dialog. The first test waits
 * for the favourites popup title and dismisses the options. It then opens the favourites carousel
 * entry through the fragment manager and follows the first favourite row to a page holding event
 * cards. The second test draws the star view onto a Canvas that records the paint colour of each
 * drawText call. It checks that the fill colour is drawn before the stroke colour. Both tests
 * close the home screen through try-with-resources.
 */
package com.dalmenia.betdroid_lib.favourites;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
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
import com.dalmenia.betdroid_lib.ui.view.FavouriteIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void starredTeamShowsThePopupAndIsListedInFavourites() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            DialogFragment options = home.tapInFirstCardOptions(R.id.event_popup_star_participant_1);
            // The favourites title appears only once the star tap has been accepted.
            home.waitFor(() -> home.activity.findViewById(R.id.favourites_title) != null);

            options.dismiss();
            HomeFragmentManager screens = home.activity.getHomeFManager();
            // The favourites entry is requested straight from the fragment manager instead of
            // tapping the carousel.
            screens.onRequestEntity(CarouselProvider.instance().getItemByType(CarouselType.FAVOURITES));
            ListView favourites = ((ContentFragment) screens.getCurrentVisibleFragment()).getListView();
            home.waitFor(() -> home.rowOf(favourites, GeneralListItem.class) >= 0);

            // The favourite's row opens its events.
            NavigableFragment overview = screens.getCurrentVisibleFragment();
            // The overview fragment was captured just before the tap, so the wait below detects
            // the new page by reference.
            home.tapRow(favourites, GeneralListItem.class);
            home.waitFor(() -> screens.getCurrentVisibleFragment() != overview);
            ListView events = ((ContentFragment) screens.getCurrentVisibleFragment()).getListView();
            home.waitFor(() -> home.rowOf(events, EventCardListItem.class) >= 0);
        }
    }

    /** A starred team's star in the card's options is drawn in the star colours: its fill, then its outline. */
    @Test
    public void starredStarIsDrawnInTheStarColours() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            DialogFragment options = home.tapInFirstCardOptions(R.id.event_popup_star_participant_2);
            // getView is null when the dialog fragment's content lives only in its dialog, so the
            // lookup then falls back to the dialog window's decor view.
            View root = options.getView() != null ? options.getView() : options.getDialog().getWindow().getDecorView();
            FavouriteIconView star = root.findViewById(R.id.event_popup_star_participant_2);
            // The second participant's star was just tapped; the check waits until the view
            // reports checked before drawing it.
            home.waitFor(star::isChecked);

            List<Integer> colours = new ArrayList<>();
            // Only drawText is overridden, so the list records just the text draws; exactly two
            // are expected, and any extra or missing drawText call changes the list and fails the
            // comparison.
            star.draw(new Canvas() {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    colours.add(paint.getColor());
                }
            });
            assertEquals(Arrays.asList(home.activity.getColor(R.color.favourite_star_fill_color),
                    home.activity.getColor(R.color.favourite_star_stroke_color)), colours);
            // Dismissed before the home screen closes.
            options.dismiss();
        }
    }
}
