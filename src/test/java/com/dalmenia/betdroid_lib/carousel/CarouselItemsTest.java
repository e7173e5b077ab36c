/*
 * Exercises the home screen's carousel through the activity's fragment manager. It checks the
 * strip's loaded content and that the edit item turns the controller's edit mode on. It also
 * checks that the betslip page lists an event card, and that the search page finds events, records
 * the query and replays it from its history row. Each test opens its own HomeScreen in
 * try-with-resources, so the screen is closed even when an assertion fails.
 */
package com.dalmenia.betdroid_lib.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.item.DefaultCarouselItem;
import com.dalmenia.betdroid_lib.carousel.view.CarouselDragDropLayout;
import com.dalmenia.betdroid_lib.listitem.SearchHistoryListItem;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarouselItemsTest {

    /** The strip shows the items the config turns on (promotions) and the CMS's tournaments. */
    @Test
    public void stripShowsItemsFromConfigAndCms() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            CarouselDragDropLayout strip = (CarouselDragDropLayout) home.activity.findViewById(R.id.carousel_container);
            // The wait is on the tournament entry only; once it is there, the promotions item is
            // expected to be present without any further waiting.
            home.waitFor(() -> types(strip).contains(CarouselType.TOURNAMENT));
            assertTrue(types(strip).contains(CarouselType.PROMOTIONS));
        }
    }

    /** The strip's Edit item switches the strip to its edit mode. */
    @Test
    public void editItemEntersEditMode() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            // The EDIT item goes straight to the fragment manager, and the controller's flag is
            // read on the next line, so the switch must take effect synchronously.
            home.activity.getHomeFManager().onRequestEntity(DefaultCarouselItem.EDIT);
            assertTrue(home.activity.getCarouselController().isEditMode());
        }
    }

    /** The bottom bar's Betslip shows the empty bet slip: a card of the first bestseller live event. */
    @Test
    public void betslipShowsTheEmptyBetslipsEvent() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            home.activity.getHomeFManager().onRequestEntity(new DefaultCarouselItem(CarouselType.BETSLIP));
            // The visible fragment is cast to ContentFragment, and its type ties it to the
            // requested betslip item.
            ContentFragment betslip = (ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment();
            assertEquals(CarouselType.BETSLIP, betslip.getType());
            // Waits until rowOf reports an event-card row at some index in the betslip list.
            home.waitFor(() -> home.rowOf(betslip.getListView(), EventCardListItem.class) >= 0);
        }
    }

    /** The strip's Search finds the events of a typed team; cleared, the field lists the search among the earlier ones, which searches it again. */
    @Test
    public void searchFindsTheTypedTeamsEvent() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            // The search item is taken from the provider, the same instance the strip holds,
            // rather than a newly built one.
            home.activity.getHomeFManager().onRequestEntity(CarouselProvider.instance().getItemByType(CarouselType.SEARCH));
            ContentFragment search = (ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment();
            home.waitFor(() -> search.getView() != null);
            EditText field = (EditText) search.getView().findViewById(R.id.search_field);
            ListView list = search.getListView();
            field.setText("Juventus");
            // Sending IME_ACTION_SEARCH runs the query as the keyboard's search key would.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            home.waitFor(() -> home.rowOf(list, EventCardListItem.class) >= 0);
            assertEquals("Real Madrid - Juventus", ((EventCardListItem) list.getAdapter().getItem(0)).getEvent().getName());
            // Footer views are part of the adapter's count, so they are subtracted: exactly one
            // result row must remain.
            assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());

            field.setText("");
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Submitting an empty query shows the history at once, with the earlier query as row 0
            // and no wait needed.
            assertEquals(0, home.rowOf(list, SearchHistoryListItem.class));
            // Its row searches it again.
            home.tapRow(list, SearchHistoryListItem.class);
            // The tapped history row writes its query back into the field before the new results
            // arrive.
            assertEquals("Juventus", field.getText().toString());
            // Equal to 0, not just found: the event card must again be the first row, replacing
            // the history row.
            home.waitFor(() -> home.rowOf(list, EventCardListItem.class) == 0);
        }
    }

    /**
     * Reads the types off the strip's child views in on-screen order, so it reflects what is shown
     * rather than the provider's list.
     */
    private static List<CarouselType> types(CarouselDragDropLayout strip) {
        List<CarouselType> types = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            types.add(strip.getChildAt(i).getItem().getType());
        }
        return types;
    }
}
