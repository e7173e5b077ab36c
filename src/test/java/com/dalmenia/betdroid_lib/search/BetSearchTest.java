/*
 * Drives navigation out of the lobby through HomeScreen. It covers the A-Z sports list, a sport's
 * overview and the back presses down its breadcrumb, the LIVE list, and a lobby card's league link
 * with its breadcrumb. It also covers the region list reached by back presses, a real touch on a
 * region row, and a region row built directly for a country without a flag. Each test opens its
 * own HomeScreen in try-with-resources and moves HomeFragmentManager either with onRequestEntity
 * and a carousel item or with taps. waitFor covers the time the lists take to fill.
 * ActivityHelper's click lock is static, so the league test waits for it to clear before tapping.
 */
package com.dalmenia.betdroid_lib.search;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.listitem.LeagueHeaderListItem;
import com.dalmenia.betdroid_lib.listitem.RegionListItem;
import com.dalmenia.betdroid_lib.listitem.SportListItem;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;
import com.dalmenia.betdroid_lib.ui.lobby.ExpandedNavigationPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class BetSearchTest {

    /**
     * Taps the first sport of the A-Z list. The test checks that a bet-search screen opens with at
     * least two breadcrumb entries and event cards, and that back presses return to the lobby.
     */
    @Test
    public void azSportsRowOpensBetSearchWithBreadcrumb() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            HomeFragmentManager screens = home.activity.getHomeFManager();
            // Requesting the SPORTS carousel item makes the A-Z sports content the visible
            // fragment.
            screens.onRequestEntity(CarouselProvider.instance().getItemByType(CarouselType.SPORTS));
            ContentFragment az = (ContentFragment) screens.getCurrentVisibleFragment();
            assertEquals(ContentDescriptionType.az_sports, az.getContentDescription().type);
            ListView list = az.getListView();
            home.waitFor(() -> home.rowOf(list, SportListItem.class) >= 0);

            home.tapRow(list, SportListItem.class);
            // The panel is fetched once so that the later waitFor lambda can read its items
            // container.
            ExpandedNavigationPanel breadcrumb = (ExpandedNavigationPanel) home.activity.findViewById(R.id.exp_nav_panel);
            // The cast below would read the A-Z fragment again if the switch had not happened yet.
            home.waitFor(() -> screens.getCurrentVisibleFragment() != az);
            ContentFragment sport = (ContentFragment) screens.getCurrentVisibleFragment();
            assertEquals(ContentDescriptionType.bet_search_common, sport.getContentDescription().type);
            home.waitFor(() -> breadcrumb.getItemsContainer().getChildCount() >= 2);
            // The sport's overview shows its highlights.
            home.waitFor(() -> home.rowOf(sport.getListView(), EventCardListItem.class) >= 0);

            // Back goes up the breadcrumb, and from its first level to the lobby.
            for (int level = screens.peekContentStackDescription().length; level > 0; level--) {
                // The loop's start value reads the stack length once, before any back press, so
                // the number of presses stays fixed even if each press changes the stack.
                home.activity.onBackPressed();
            }
            assertEquals(ContentDescriptionType.lobby_page,
                    ((ContentFragment) screens.getCurrentVisibleFragment()).getContentDescription().type);
        }
    }

    /** The bottom bar's Live lists the live events, each league's under its header. */
    @Test
    public void liveListsItsEvents() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            HomeFragmentManager screens = home.activity.getHomeFManager();
            screens.onRequestEntity(CarouselProvider.instance().getItemByType(CarouselType.LIVE));
            ContentFragment live = (ContentFragment) screens.getCurrentVisibleFragment();
            assertEquals(CarouselType.LIVE, live.getType());
            // A count above 0 means at least one row stands before the first card, and the next
            // line requires that row to be the league header.
            home.waitFor(() -> home.rowOf(live.getListView(), EventCardListItem.class) > 0);
            assertEquals(0, home.rowOf(live.getListView(), LeagueHeaderListItem.class));
        }
    }

    /** A lobby card's league name, on an event that is not live, opens the league's events under their header. */
    @Test
    public void cardLeagueNameOpensLeagueEvents() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            HomeFragmentManager screens = home.activity.getHomeFManager();
            ContentFragment lobby = (ContentFragment) screens.getCurrentVisibleFragment();
            ListView list = lobby.getListView();
            // The list's adapter may still be missing at first; notLiveCard returns -1 then, so
            // this poll keeps waiting.
            home.waitFor(() -> notLiveCard(list) >= 0);
            // A previous test's tap may still hold the app's click lock (static; each test's clock starts again)
            home.waitFor(() -> !ActivityHelper.isClickLocked());
            // The index is read again after both waits, since rows may have arrived in the
            // meantime.
            int card = notLiveCard(list);
            Event event = ((EventCardListItem) list.getAdapter().getItem(card)).getEvent();
            // As in the lobby of the hint tests, the card view is built from the adapter and its
            // name text is clicked without being on screen.
            list.getAdapter().getView(card, null, list).findViewById(R.id.eli_text_name).performClick();

            home.waitFor(() -> screens.getCurrentVisibleFragment() != lobby);
            ListView league = ((ContentFragment) screens.getCurrentVisibleFragment()).getListView();
            home.waitFor(() -> home.rowOf(league, EventCardListItem.class) > 0);
            assertEquals(0, home.rowOf(league, LeagueHeaderListItem.class));
            // Position 1 is the first card, just below the header at 0, and must belong to the
            // tapped event's league.
            assertEquals(event.getLeagueId(), ((EventCardListItem) league.getAdapter().getItem(1)).getEvent().getLeagueId());
            // Its breadcrumb, after A-Z: the sport, its countries (a crumb without a name), the league's region, the league.
            ViewGroup crumbs = ((ExpandedNavigationPanel) home.activity.findViewById(R.id.exp_nav_panel)).getItemsContainer();
            // Hidden crumbs are skipped, and the text of each visible crumb (its child 1) is
            // joined with "/". An empty first text gives the leading slash and the unnamed
            // countries crumb gives the double slash, e.g. "", "Football", "", "England", "Premier
            // League" joins to "/Football//England/Premier League".
            assertEquals("/" + event.getSportName() + "//" + event.getRegionName() + "/" + event.getLeagueName(), IntStream.range(0, crumbs.getChildCount())
                    .mapToObj(i -> (ViewGroup) crumbs.getChildAt(i)).filter(row -> row.getVisibility() == View.VISIBLE)
                    .map(row -> ((TextView) row.getChildAt(1)).getText()).collect(Collectors.joining("/")));

            // Back to the region, then to the sport's countries: each row with its flag, name and count.
            home.activity.onBackPressed();
            // The first press goes from the league to its region and this second one to the
            // sport's list of countries.
            home.activity.onBackPressed();
            // The countries list fills after the back press, so the test waits for a
            // RegionListItem before it reads the list.
            home.waitFor(() -> home.rowOf(((ContentFragment) screens.getCurrentVisibleFragment()).getListView(), RegionListItem.class) >= 0);
            ListView countries = ((ContentFragment) screens.getCurrentVisibleFragment()).getListView();
            // Each region row is built from the adapter and read as label plus count. The expected
            // text holds the backend data's region counts in list order.
            assertEquals("England 5, Germany 3, International 1", IntStream.range(0, countries.getAdapter().getCount())
                    .filter(i -> countries.getAdapter().getItem(i) instanceof RegionListItem)
                    .mapToObj(i -> countries.getAdapter().getView(i, null, countries))
                    .map(row -> ((TextView) row.findViewById(R.id.label)).getText() + " " + ((TextView) row.findViewById(R.id.count)).getText())
                    .collect(Collectors.joining(", ")));

            // A finger on the first country's row, where the screen shows it, opens that country's events.
            View england = countries.getChildAt(home.rowOf(countries, RegionListItem.class) - countries.getFirstVisiblePosition());
            // The row's centre in window coordinates is its window position plus half its size.
            // For example, a row at (0, 300) that is 1080 by 120 gives (540, 360).
            int[] at = new int[2];
            england.getLocationInWindow(at);
            float x = at[0] + england.getWidth() / 2f;
            float y = at[1] + england.getHeight() / 2f;
            // Down and up at the same point make a tap found by position, so the list's own touch
            // handling picks the row instead of a performClick on a known view.
            home.touch(MotionEvent.ACTION_DOWN, x, y);
            home.touch(MotionEvent.ACTION_UP, x, y);
            home.waitFor(() -> home.rowOf(((ContentFragment) screens.getCurrentVisibleFragment()).getListView(), EventCardListItem.class) >= 0);
            ListView events = ((ContentFragment) screens.getCurrentVisibleFragment()).getListView();
            // distinct() collapses the region names of all cards, so a single "England" means
            // every listed event belongs to it.
            assertEquals("England", IntStream.range(0, events.getAdapter().getCount())
                    .filter(i -> events.getAdapter().getItem(i) instanceof EventCardListItem)
                    .mapToObj(i -> ((EventCardListItem) events.getAdapter().getItem(i)).getEvent().getRegionName())
                    .distinct().collect(Collectors.joining(", ")));
        }
    }

    /** A country the app has no flag picture for still gets its row, with its name and count. */
    @Test
    public void countryWithoutAFlagIsListed() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            ListView list = ((ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment()).getListView();

            // Spain (id 8): the app's flags are those of England, Germany and International only.
            Region spain = new Region(new Sport(4L, "Football"));
            spain.setId(8L);
            spain.setName("Spain");
            spain.setEventsCount(2);
            // The row is built straight from a Region with no convertView, the lobby list as
            // parent and false for the last flag, so no region list has to be opened.
            View row = new RegionListItem(spain).getView(null, list, false);
            assertEquals("Spain 2", ((TextView) row.findViewById(R.id.label)).getText() + " " + ((TextView) row.findViewById(R.id.count)).getText());
        }
    }

    /**
     * The null check lets the loop run before the list has an adapter and return -1, which is what
     * the waitFor callers poll on.
     */
    private static int notLiveCard(ListView list) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof EventCardListItem && !((EventCardListItem) list.getAdapter().getItem(i)).getEvent().isLive()) {
                return i;
            }
        }
        return -1;
    }
}
