package com.dalmenia.betdroid_lib.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.item.DefaultCarouselItem;
import com.dalmenia.betdroid_lib.carousel.view.CarouselDragDropLayout;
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
            home.waitFor(() -> types(strip).contains(CarouselType.TOURNAMENT));
            assertTrue(types(strip).contains(CarouselType.PROMOTIONS));
        }
    }

    /** The strip's Edit item switches the strip to its edit mode. */
    @Test
    public void editItemEntersEditMode() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            home.activity.getHomeFManager().onRequestEntity(DefaultCarouselItem.EDIT);
            assertTrue(home.activity.getCarouselController().isEditMode());
        }
    }

    /** The bottom bar's Betslip shows the empty bet slip: a card of the first bestseller live event. */
    @Test
    public void betslipShowsTheEmptyBetslipsEvent() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            home.activity.getHomeFManager().onRequestEntity(new DefaultCarouselItem(CarouselType.BETSLIP));
            ContentFragment betslip = (ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment();
            assertEquals(CarouselType.BETSLIP, betslip.getType());
            home.waitFor(() -> home.rowOf(betslip.getListView(), EventCardListItem.class) >= 0);
        }
    }

    private static List<CarouselType> types(CarouselDragDropLayout strip) {
        List<CarouselType> types = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            types.add(strip.getChildAt(i).getItem().getType());
        }
        return types;
    }
}
