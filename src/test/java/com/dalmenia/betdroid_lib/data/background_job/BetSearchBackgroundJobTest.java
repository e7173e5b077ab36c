/*
 * Runs bet-search jobs through Jobs.load and checks what they return. The pages covered are the
 * Live, Soon and top-event lists, the A-Z sport list with its drill-down to leagues, and their
 * breadcrumbs. It also checks how the smart-navigation flag lets a page skip a list level. Pages
 * are ContentDescMS2BetSearch objects built by the two helpers the way the app's filter and sport
 * rows build them, so each load depends only on its description.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import static org.junit.Assert.assertEquals;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.DefaultCarouselItem;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchListType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.data.info.BetSearchItemsInfo;
import com.dalmenia.betdroid_lib.search.AbstractContent;
import com.dalmenia.betdroid_lib.search.BetSearchData;
import com.dalmenia.betdroid_lib.search.Sport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BetSearchBackgroundJobTest {

    @Test
    public void drillDownFromTheCarousel() {
        // The Live carousel item's own description loads the live page, whose filter counts must
        // report 3 events for Soon.
        BetSearchData live = load(new DefaultCarouselItem(CarouselType.LIVE).getContentDescription());
        assertEquals(Arrays.asList("Leeds - Norwich", "R. Nadal - N. Djokovic", "RB Leipzig - Schalke 04", "Arsenal - Chelsea",
                "Alba Berlin - FC Bayern Basketball"), Jobs.names(live.getMainData()));
        assertEquals(3, live.getFilters().soon);

        // The Soon filter for sport id 4 returns only two of the events, and the crumbs come out
        // in the order checked below.
        BetSearchData soon = load(page(BetSearchContentType.Soon, BetSearchTypeClick.FilterSoon, 4L));
        assertEquals(Arrays.asList("Liverpool - Manchester United", "Bayern Munich - Borussia Dortmund"), Jobs.names(soon.getMainData()));
        // sport crumb, then the Soon filter crumb (its label is one of the blanked texts)
        assertEquals(Arrays.asList("Football", ""), crumbs(soon));

        // With the top-events filter for sport id 5, a single event is left.
        BetSearchData top = load(page(BetSearchContentType.TopEvents, BetSearchTypeClick.FilterTopEvents, 5L));
        assertEquals(Arrays.asList("R. Nadal - N. Djokovic"), Jobs.names(top.getMainData()));

        // The A-Z page's main data holds Sport objects, so names are read through AbstractContent
        // rather than Event.
        BetSearchData az = load(new DefaultCarouselItem(CarouselType.SPORTS).getContentDescription());
        assertEquals(Arrays.asList("Football", "Tennis", "Basketball"), names(az.getMainData()));
        // The first sport is opened as a sport row opens it; the result is a Sport-type list of
        // three leagues with a single crumb.
        BetSearchData football = load(sportClick((Sport) az.getMainData().get(0)));
        assertEquals(BetSearchListType.Sport, football.getType());
        assertEquals(Arrays.asList("Premier League", "Bundesliga", "Champions League"), names(football.getMainData()));
        assertEquals(Arrays.asList("Football"), crumbs(football));
    }

    @Test
    public void smartNavigationSkipsLevelsForOneRegionOrFewEvents() {
        // Smart navigation on with the Live filter for sport id 7 skips straight to an Events
        // list.
        ContentDescMS2BetSearch basketball = page(BetSearchContentType.Live, BetSearchTypeClick.FilterLive, 7L);
        basketball.setUseSmartNavigation(true);
        assertEquals(BetSearchListType.Events, load(basketball).getType());

        // The same description is loaded twice. With the flag on it gives Events, and with it off
        // it gives Regions with three entries, so only the flag decides whether the regions level
        // is skipped.
        ContentDescMS2BetSearch countries = page(BetSearchContentType.AZSports, BetSearchTypeClick.FilterAZCountries, 4L);
        countries.setUseSmartNavigation(true);
        assertEquals(BetSearchListType.Events, load(countries).getType());
        countries.setUseSmartNavigation(false);
        BetSearchData regions = load(countries);
        assertEquals(BetSearchListType.Regions, regions.getType());
        assertEquals(Arrays.asList("England", "Germany", "International"), names(regions.getMainData()));
    }

    private static BetSearchData load(ContentDescription description) {
        // Jobs.load's cast is unchecked, so if the factory picked a job with another info class,
        // the failure would show here as a ClassCastException.
        return Jobs.<BetSearchItemsInfo>load(description).getBetSearchData();
    }

    /** A page of one sport as the filter rows open it. */
    private static ContentDescMS2BetSearch page(BetSearchContentType type, BetSearchTypeClick click, Long sportId) {
        // Full breadcrumb is turned on so that the crumb assertions have both the sport and the
        // filter crumb to read.
        ContentDescMS2BetSearch description = new ContentDescMS2BetSearch();
        description.setBetSearchContentType(type);
        description.setClickType(click);
        description.setSportId(sportId);
        description.setFullBreadcrumb(true);
        return description;
    }

    /** A sport row of the A-Z list as SportListItem opens it. */
    private static ContentDescMS2BetSearch sportClick(Sport sport) {
        // Smart navigation is set off explicitly, which keeps the sport page a league list instead
        // of letting it skip ahead.
        ContentDescMS2BetSearch description = new ContentDescMS2BetSearch(sport);
        description.setBetSearchContentType(sport.getContentType());
        description.setIsFromAZSports(true);
        description.setClickType(BetSearchTypeClick.Sports);
        description.setSportId(sport.getId());
        description.setSportoverview(true);
        description.setFullBreadcrumb(true);
        description.setUseSmartNavigation(false);
        return description;
    }

    private static List<String> names(List<?> contents) {
        List<String> names = new ArrayList<>();
        for (Object content : contents) {
            // Each entry is cast to AbstractContent, so a list holding any other type would throw
            // here.
            names.add(((AbstractContent) content).getName());
        }
        return names;
    }

    private static List<String> crumbs(BetSearchData data) {
        List<String> names = new ArrayList<>();
        for (ContentDescription crumb : data.getContentDescriptions()) {
            // One item name per crumb, in the order of the trail.
            names.add(crumb.getItemName());
        }
        return names;
    }
}
