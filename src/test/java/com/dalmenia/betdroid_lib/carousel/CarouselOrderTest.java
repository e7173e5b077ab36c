package com.dalmenia.betdroid_lib.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.TournamentCarouselItem;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.testhost.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CarouselOrderTest {

    /** Closing edit mode hands the dragged order to the provider; the next start reads it back. */
    @Test
    public void reorderedStripIsSavedAndRestoredAtTheNextStart() {
        TestBackend.awaitStartUp(); // the config's items are in
        List<CarouselItem> reordered = new ArrayList<>(CarouselProvider.instance().getMainBarItems());
        Collections.reverse(reordered);
        CarouselProvider.instance().updateItemsWithNewOrder(reordered);

        // The casino item joins a strip only once its region check has passed, so the next start's
        // strip may not hold it yet: the items it holds come in the saved order.
        List<CarouselType> restored = types(new CarouselProvider().getMainBarItems());
        List<CarouselType> expected = types(reordered);
        expected.retainAll(restored);
        assertEquals(expected, restored);
        assertTrue(restored.size() >= 5);
    }

    /** A saved tournament comes back without its CMS data; it still gives the name it was saved with. */
    @Test
    public void restoredTournamentItemGivesItsSavedName() {
        TestBackend.awaitStartUp();
        TournamentData tournament = new TournamentData();
        tournament.setTournamentKey("wc");
        tournament.setShortTournamentTitle("World Cup");
        CarouselStorage storage = new CarouselStorage();
        storage.getMainBarItems().add(new TournamentCarouselItem(tournament));
        storage.save(true);

        CarouselStorage restored = new CarouselStorage();
        assertTrue(restored.readMainBarItems());
        TournamentCarouselItem item = (TournamentCarouselItem) restored.getSavedItems(CarouselType.TOURNAMENT).get(0);
        assertEquals("World Cup", item.getTournamentName());
    }

    private static List<CarouselType> types(List<CarouselItem> items) {
        return items.stream().map(CarouselItem::getType).collect(Collectors.toList());
    }
}
