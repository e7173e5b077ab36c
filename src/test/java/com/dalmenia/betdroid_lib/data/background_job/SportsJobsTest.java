/*
 * Runs the app's data jobs through Jobs and checks the lists they build. The covered lists are the
 * lobby rows and highlights, the live tabs and region counts, and special tournament pages with
 * and without a league list. The rest are event-detail markets, the favourites overview with one
 * favourite's events, and the empty bet-slip suggestion. Some tests first place input in shared
 * app state, namely the application's site-core data or the user favourites, which the job then
 * reads. The lobby test also reads back the groups the job leaves in SearchManager.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.BwinConstants;
import com.dalmenia.betdroid_lib.content_description.ContentDescEventDetail;
import com.dalmenia.betdroid_lib.content_description.ContentDescTournament;
import com.dalmenia.betdroid_lib.content_description.ContentDescUserFavourite;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.data.info.BetSearchItemsInfo;
import com.dalmenia.betdroid_lib.data.info.EventInfo;
import com.dalmenia.betdroid_lib.data.info.ListItemsInfo;
import com.dalmenia.betdroid_lib.data.info.LiveInfo;
import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.dalmenia.betdroid_lib.favourites.UFSportsListMember;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.listitem.CountdownListItem;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.HeaderListItem;
import com.dalmenia.betdroid_lib.listitem.LobbyHeaderListItem;
import com.dalmenia.betdroid_lib.listitem.QuickLinksListItem;
import com.dalmenia.betdroid_lib.listitem.TournamentLeagueListItem;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.listitem.eventpager.EventPagerListItem;
import com.dalmenia.betdroid_lib.listitem.teaser.MultiTeaserListItem;
import com.dalmenia.betdroid_lib.pos.QuickLink;
import com.dalmenia.betdroid_lib.pos.QuickLinkGroup;
import com.dalmenia.betdroid_lib.pos.SiteCoreData;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Game;
import com.dalmenia.betdroid_lib.search.LiveData;
import com.dalmenia.betdroid_lib.search.LobbyGroup;
import com.dalmenia.betdroid_lib.search.Region;
import com.dalmenia.betdroid_lib.search.SearchManager;
import com.dalmenia.betdroid_lib.search.SportTab;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SportsJobsTest {

    @Test
    public void lobbyRowsComeInTheirOrder() {
        // One visible group per QuickLinkGroup.Type, each with a single link named after its type,
        // so every quick-link slot the lobby may place has content.
        Map<QuickLinkGroup.Type, QuickLinkGroup> links = new EnumMap<>(QuickLinkGroup.Type.class);
        for (QuickLinkGroup.Type type : QuickLinkGroup.Type.values()) {
            QuickLinkGroup group = new QuickLinkGroup(type);
            group.setVisible(true);
            group.setQuickLinks(Collections.singletonList(new QuickLink(type.name(), "icon", "app://" + type)));
            links.put(type, group);
        }
        SiteCoreData siteCore = new SiteCoreData();
        siteCore.setHomePageQuickLinks(links);
        // The lobby job reads quick links from the application's site-core data, so this must be
        // set before the load.
        BetdroidApplication.instance().setSiteCoreData(siteCore);

        List<GeneralListItem> items = Jobs.<ListItemsInfo<GeneralListItem>>load(new ContentDescription(ContentDescriptionType.lobby_page)).getItems();

        List<Class<?>> kinds = new ArrayList<>();
        List<String> highlights = new ArrayList<>();
        for (GeneralListItem item : items) {
            if (item instanceof EventCardListItem) {
                highlights.add(((EventCardListItem) item).getEvent().getName());
            }
            // Runs of consecutive event cards collapse into one kinds entry; e.g. teaser, header,
            // card, card, card, links gives teaser, header, card, links. The last-entry lookup
            // happens only for cards, so the first row must not be a card.
            if (!(item instanceof EventCardListItem && kinds.get(kinds.size() - 1) == EventCardListItem.class)) {
                kinds.add(item.getClass());
            }
        }
        assertEquals(Arrays.asList("Arsenal - Chelsea", "Liverpool - Manchester United", "Bayern Munich - Borussia Dortmund",
                "Real Madrid - Juventus", "R. Nadal - N. Djokovic"), highlights);
        // Only the first nine row kinds are checked; the list may go on after them.
        assertEquals(Arrays.asList(MultiTeaserListItem.class, LobbyHeaderListItem.class, EventCardListItem.class, QuickLinksListItem.class,
                LobbyHeaderListItem.class, EventPagerListItem.class, QuickLinksListItem.class, LobbyHeaderListItem.class, EventPagerListItem.class),
                kinds.subList(0, 9));

        // The job also stores the lobby groups in SearchManager; the live total of 5 matches the
        // tab counts 3 + 1 + 1.
        LobbyGroup live = SearchManager.instance().getLobbyPageEvents().get(LobbyGroup.Type.LIVE);
        assertEquals(Integer.valueOf(5), live.getTotalCount());
        List<String> tabs = new ArrayList<>();
        for (SportTab tab : live.getSportTabs()) {
            tabs.add(tab.getName() + " " + tab.getEventsNumber());
        }
        assertEquals(Arrays.asList("Football 3", "Tennis 1", "Basketball 1"), tabs);
    }

    @Test
    public void liveTabsPutHighlightsFirstAndVideoLast() {
        // The live job is built directly with its int array instead of through UpdateTaskFactory.
        LiveInfo info = (LiveInfo) Jobs.run(new LiveBackgroundJob(new int[]{17, 501}));

        List<Long> ids = new ArrayList<>();
        for (LiveData tab : info.getData()) {
            ids.add(tab.getId());
        }
        // The tabs are ordered with the highlights group first, the sport ids 4, 5 and 7 next, and
        // the video group last.
        assertEquals(Arrays.asList(BwinConstants.LIVE_PAGE_HIGHLIGHTS_GROUP_ID, 4L, 5L, 7L, BwinConstants.LIVE_PAGE_VIDEO_GROUP_ID), ids);
        assertEquals(Arrays.asList("Arsenal - Chelsea", "R. Nadal - N. Djokovic"), Jobs.names(info.getData().get(0).getEvents()));
        // football comes England, Germany, England: each event counts for its own region
        List<String> footballRegions = new ArrayList<>();
        for (Region region : info.getData().get(1).getRegions()) {
            footballRegions.add(region.getId() + ":" + region.getEventsCount());
        }
        // The all-regions entry comes first with the sum of the others, 2 + 1 = 3.
        assertEquals(Arrays.asList(BwinConstants.LIVE_REGION_ALL + ":3", "14:2", "17:1"), footballRegions);
        // The video tab, at index 4, holds the same two events as the highlights tab.
        assertEquals(Arrays.asList("Arsenal - Chelsea", "R. Nadal - N. Djokovic"), Jobs.names(info.getData().get(4).getEvents()));
    }

    @Test
    public void specialTournamentPageShowsItsSections() {
        // The data has a countdown on event 1009, a live section marked hidden, a main section
        // titled Highlights with count 5, and one league entry with main league 102.
        TournamentData data = new Gson().fromJson("{tournamentTitle:'Champions League', leagueTitle:'Leagues', tournamentsKey:'cl',"
                + " countdown:{eventId:1009}, tournamentsEventsLive:{title:'Today', isHidden:true}, tournamentsEventsMain:{title:'Highlights', count:5},"
                + " tournamentsLeagueList:[{mainLeagueId:102, titleString:'CL'}]}", TournamentData.class);

        List<GeneralListItem> items = Jobs.<ListItemsInfo<GeneralListItem>>load(new ContentDescTournament(data)).getItems();

        // Expected rows: countdown, header, league row, header, then the first event card at index
        // 4.
        assertTrue(items.get(0) instanceof CountdownListItem);
        assertTrue(items.get(1) instanceof HeaderListItem);
        assertTrue(items.get(2) instanceof TournamentLeagueListItem);
        assertTrue(items.get(3) instanceof HeaderListItem);
        assertEquals("Real Madrid - Juventus", ((EventCardListItem) items.get(4)).getEvent().getName());
    }

    @Test
    public void specialTournamentPageWithoutLeagueListShowsItsOtherSections() {
        TournamentData data = new Gson().fromJson("{tournamentTitle:'Champions League', leagueTitle:'Leagues', tournamentsKey:'cl',"
                + " countdown:{eventId:1009}, tournamentsEventsLive:{title:'Today', isHidden:true}, tournamentsEventsMain:{title:'Highlights', count:5}}",
                TournamentData.class);

        List<GeneralListItem> items = Jobs.<ListItemsInfo<GeneralListItem>>load(new ContentDescTournament(data)).getItems();

        // Without the league list, the league header and row are dropped, so the first event card
        // moves from index 4 to index 2.
        assertTrue(items.get(0) instanceof CountdownListItem);
        assertTrue(items.get(1) instanceof HeaderListItem);
        assertEquals("Real Madrid - Juventus", ((EventCardListItem) items.get(2)).getEvent().getName());
    }

    @Test
    public void eventDetailCarriesItsMarkets() {
        // Loads the detail of event 1001; each game is then summarized as its name plus the number
        // of results.
        Event event = Jobs.<EventInfo>load(new ContentDescEventDetail(1001, "standin", 0)).getEvent();

        assertEquals("Arsenal - Chelsea", event.getName());
        List<String> markets = new ArrayList<>();
        for (Game game : event.getGames()) {
            markets.add(game.getName() + " " + game.getResultsList().size());
        }
        assertEquals(Arrays.asList("Match Result 3", "Over/Under 2.5 2"), markets);
        // The first result of the first market carries the home team's name.
        assertEquals("Arsenal", event.getGames().get(0).getResultsList().get(0).getName());
    }

    @Test
    public void favouritesOverviewAndTheEventsOfOneFavourite() {
        // A single favourite becomes the user's whole list before the overview job counts its
        // events.
        Favourite league = new Favourite(46, 4, "Premier League");
        UserFavourites.setList(new ArrayList<UFSportsListMember>(Collections.singletonList(league)));

        // The overview's first item describes that one favourite: 3 events, live, located in
        // England.
        UFSportsListMember overview = Jobs.<ListItemsInfo<UFSportsListMember>>load(new ContentDescription(ContentDescriptionType.favorites_list)).getItems().get(0);
        assertEquals(Integer.valueOf(3), overview.getNumEvents());
        assertTrue(overview.isLive());
        assertEquals("England", overview.getLocation());

        // The info type is inferred from the assignment target here, without an explicit type
        // argument.
        BetSearchItemsInfo events = Jobs.load(new ContentDescUserFavourite(league));
        assertEquals(Arrays.asList("Arsenal - Chelsea", "Liverpool - Manchester United", "Tottenham - Everton"),
                Jobs.names(events.getBetSearchData().getEvents()));
    }

    @Test
    public void emptyBetSlipSuggestsTheBestSellingLiveEvent() {
        List<GeneralListItem> items = Jobs.<ListItemsInfo<GeneralListItem>>load(new ContentDescription(ContentDescriptionType.empty_bet_slip)).getItems();

        // The suggestion must be the first row of the empty bet slip.
        assertEquals("Arsenal - Chelsea", ((EventCardListItem) items.get(0)).getEvent().getName());
    }
}
