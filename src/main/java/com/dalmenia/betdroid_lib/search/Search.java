package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.data.BetSearchResponseData;
import com.dalmenia.betdroid_lib.data.info.EventsData;
import com.dalmenia.betdroid_lib.exceptions.DataRefreshException;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.exceptions.TechnicalError;
import com.dalmenia.betdroid_lib.favourites.Favourite;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries of the sports offer, used through {@link SearchManager}. Ids are passed as text; a null
 * id means "any".
 */
public interface Search {

    /**
     * One event with its markets: those of the market group when marketGroupId names one (above
     * 0), else all of them.
     */
    Event getEventByIdWithMarketGroupFilter(String eventId, long marketGroupId, boolean isLive);

    /**
     * The event of a bet, also when it is no longer offered.
     */
    Event getBcaUnavailableEventData(String betId);

    /**
     * Events of the lobby teasers; null ids are skipped.
     */
    List<Event> getEventsForTeaser(String[] eventIds);

    /**
     * Events of one favourite ("type,language,sport,league,name"); their top market is the one of
     * the market filter.
     */
    EventsData getEventsForFavourite(String favourite, int marketFilterId, String language);

    /**
     * All results of the markets of the given events.
     */
    List<Result> getGameResults(List<Long> eventIds);

    /**
     * One page of a search over events.
     *
     * @param type "live", "main" or null for both
     */
    EventSearchResult events(String type, String[] keywords, long[] leagueIds, long[] eventIds, long[] sportIds, int from, int count);

    /**
     * Event counts, sport and region of each favourite, by favourite id.
     */
    Map<String, Favourite.Overview> getFavouritesOverviewData(String favouriteIds);

    Event getEventForEmptyBetSlip(String eventId);

    /**
     * The best selling live event, as a list that is empty when there is none.
     */
    List<Event> getFirstBestsellerLiveEventForEmptyBetSlip();

    List<AbstractContent> getLeaguesById(List<String> leaguesIds);

    TournamentsList getSpecialTournamentsList(TournamentsRequestParams tournamentsRequestParams);

    List<Sport> getSpecialTopSportsList() throws TechnicalError, HttpConnectionError, DataRefreshException;

    /**
     * Names of the alerted sports, leagues and events.
     *
     * @param ids alert type ("sportid", "leagueid", "leaguegroupid", "eventid", "groupid") to its
     *            comma-separated ids
     */
    Map<Long, MyAlertsData> getNamesByIds(String alertType, HashMap<String, String> ids);

    BetSearchData.GroupCounters getEventsGroupCounters();

    BetSearchResponseData getTodayData(boolean smartNavigation, String sportId, String regionId, int marketFilterId);

    BetSearchResponseData getSoonData(boolean smartNavigation, String sportId, String regionId, int marketFilterId);

    BetSearchResponseData getTopEventsData(boolean smartNavigation, String sportId, String regionId, int marketFilterId);

    BetSearchResponseData getLiveData(boolean smartNavigation, String sportId, String regionId, String leagueId, int marketFilterId);

    BetSearchResponseData getLiveVideoData();

    BetSearchResponseData getAllSportsData(boolean smartNavigation, String sportId, String tournamentId, String regionId, String leagueId,
                                           boolean sportOverview, int marketFilterId);

    List<Event> getEventsNameByLeagueId(String leagueId);

    String getSportNameBySportId(long sportId);

    List<Event> getEventsByIds(List<String> eventIds);

    /**
     * All live events, with the markets of the given templates.
     */
    EventsData getMS2LiveEvents(int[] marketTemplateIds);

    Map<LobbyGroup.Type, LobbyGroup> getLobbyPageEvents();
}
