package com.dalmenia.betdroid_lib.carousel;

import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.view.CarouselDragDropLayout;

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

    private static List<CarouselType> types(CarouselDragDropLayout strip) {
        List<CarouselType> types = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            types.add(strip.getChildAt(i).getItem().getType());
        }
        return types;
    }
}
