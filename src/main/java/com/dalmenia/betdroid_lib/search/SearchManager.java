package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.adapters.MarketFilter;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.data.BetSearchResponseData;
import com.dalmenia.betdroid_lib.data.info.EventsData;
import com.dalmenia.betdroid_lib.exceptions.DataRefreshException;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.exceptions.TechnicalError;
import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.dalmenia.betdroid_lib.util.BwinLanguage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delegates "search" management calls to {@link Search}.
 * <p/>
 * Call {@link #configure(Search)} and pass the {@link Search} implementation
 * to be used.
 */
public class SearchManager {
    protected static final String TAG = SearchManager.class.getName();

    /**
     * the singleton delegator instance
     */
    private static SearchManager instance = new SearchManager();

    /**
     * Delegate instance to use
     */
    private Search delegate;

    /**
     * Retrieves instance of {@link SearchManager}.
     */
    public static SearchManager instance() {
        // The instance is created when the class loads, but its delegate stays null until
        // configure(Search) is called.
        return instance;
    }

    /**
     * Retrieves an Event by its ID with the market group filter applied.
     */
    public Event getEventByIdWithMarketGroupFilter(String eventId, long marketGroupId, boolean filter) {
        return delegate.getEventByIdWithMarketGroupFilter(eventId, marketGroupId, filter);
    }

    /**
     * Retrieves Event by actual BCA Event ID even if it is not available for
     * betting.
     * <p/>
     * Please refer to {@link Search#getBcaUnavailableEventData(String)} for
     * more details.
     */
    public Event getBcaUnavailableEventData(final String betId) {
        return delegate.getBcaUnavailableEventData(betId);
    }

    /**
     * Retrieves the events for the given teaser event IDs.
     */
    public List<Event> getEventsForTeaser(String[] eventIds) {
        return delegate.getEventsForTeaser(eventIds);
    }

    /**
     * Sets up the Search to be used as delegate.
     *
     * @param search The Search implementation to delegate to.
     */
    public void configure(Search search) {
        // Every delegating method below dereferences delegate, so calling them before this throws
        // NullPointerException. Each call replaces the previous delegate.
        delegate = search;
    }

    /**
     * Retrieves {@link EventsData} data source with particular amount of items
     * (events) by selected favourite.
     * <p/>
     * Please refer to {@link Search#getEventsForFavourite(String, int, String)}
     * for the details.
     *
     * @param favourite  set of parameters user selected (including language).
     * @param countLimit count of events to request.
     */
    public EventsData getEventsForFavourite(Favourite favourite, int countLimit) {
        // The favourite's numeric language ID is turned into a language prefix before the request
        // is delegated.
        String language = BwinLanguage.getPrefixByCode(favourite.getLanguageID());
        return delegate.getEventsForFavourite(favourite.getFavouriteString(), countLimit, language);
    }

    /**
     * Retrieves {@link List<Result>} collection of events' games
     */
    public List<Result> getGameResults(List<Long> eventIds) {
        return delegate.getGameResults(eventIds);
    }

    /***
     * Method to get all the events based on request parameters.
     *
     * @param isLive      The flag for live events; true for live events and false for prematch events,
     *                    null for no event type filter.
     * @param searchWords Space separated keywords to search.
     * @param leagueIds   Collections of leagueIds
     * @param eventIds    Collections of events Ids
     * @param sportIds    Collections of sportIds
     * @param from        The first event to retrieve.
     * @param count       The page size.
     * @return EventSearchResult
     */
    public EventSearchResult events(Boolean isLive, String searchWords, long[] leagueIds, long[] eventIds, long[] sportIds, int from, int count) {
        // The split is on single spaces, so "foo  bar" becomes ["foo", "", "bar"] and a leading
        // space gives a leading empty keyword. A null searchWords is passed on as null keywords.
        final String[] keywords = searchWords == null ? null : searchWords.split(" ");
        return delegate.events(eventType(isLive), keywords, leagueIds, eventIds, sportIds, from, count);
    }

    /**
     * Retrieves the event type filter value based on the passed parameter
     *
     * @param isLive flag to specify whether to search live or prematch events
     */
    private String eventType(Boolean isLive) {
        // Null means no event type filter. True maps to "live" and false maps to "main".
        String type = null;
        if (isLive != null) {
            type = isLive ? "live" : "main";
        }
        return type;
    }

    /**
     * Retrieves Favourites Overview data.
     * <p/>
     * Please refer to {@link Search#getFavouritesOverviewData(String)} for the
     * details.
     *
     * @param favouriteIds - string containing the Ids from Favourites filter
     * @return FavouritesOverview data.
     */
    public Map<String, Favourite.Overview> getFavouritesOverview(String favouriteIds) {
        return delegate.getFavouritesOverviewData(favouriteIds);
    }

    /**
     * Retrieves the event shown on the empty betslip. Falls back to the first bestseller live event
     * when no event id is given or the event is missing or finished. Value can be null.
     */
    public Event getEventForEmptyBetSlip(String eventId){
        Event event;
        // eventId must not be null, or this throws NullPointerException. An empty string means no
        // event was requested, so only the bestseller fallback is used.
        if (!eventId.equals("")){
            event = delegate.getEventForEmptyBetSlip(eventId);
            // Missing and finished events are both replaced by the first bestseller live event.
            if (event == null || event.isEventFinishedForEventListOnly()){
                List<Event> events = delegate.getFirstBestsellerLiveEventForEmptyBetSlip();
                // If there are no bestsellers, the event fetched above is kept even when it is
                // null or finished. The returned list must not be null.
                if (events.size() > 0 )
                    event = events.get(0);
            }
        } else {
            List<Event> events = delegate.getFirstBestsellerLiveEventForEmptyBetSlip();
            if (events.size() > 0 ){
                event = events.get(0);
            } else{
                event = null;
            }
        }
        return event;
    }

    /**
     * Retrieves {@link List<AbstractContent>} collection of leagues by their league IDs
     *
     * @param leaguesIds - leagues IDs
     * @return - list of {@link AbstractContent} leagues
     */
    public List<AbstractContent> getLeaguesById(List<String> leaguesIds) {
        return delegate.getLeaguesById(leaguesIds);
    }

    /**
     * Method to retrieve the list of tournaments.
     *
     * @param tournamentsRequestParams List of params to define which tournaments should be retrieved
     * @return The list of tournaments.
     */
    public TournamentsList getSpecialTournamentsList(TournamentsRequestParams tournamentsRequestParams) {
        return delegate.getSpecialTournamentsList(tournamentsRequestParams);
    }

    /**
     * Retrieves list of sports configured as "top sports".
     *
     * @return List of top sports objects, empty on errors
     */
    public List<Sport> getSpecialTopSpotrsList() {
        // Collections.emptyList() is immutable, so callers must not add to the result.
        List<Sport> topSportsList = Collections.emptyList();
        try {
            // A null result from the delegate is treated the same as an error and yields the empty
            // list. Only the three exception types below are swallowed; anything else propagates.
            List<Sport> specialTopSportsList = delegate.getSpecialTopSportsList();
            if(specialTopSportsList != null){
                topSportsList = specialTopSportsList;
            }
        } catch (TechnicalError technicalError) {
            // fall back to the empty list
        } catch (HttpConnectionError httpConnectionError) {
            // fall back to the empty list
        } catch (DataRefreshException dataRefreshException) {
            // fall back to the empty list
        }

        return topSportsList;
    }

    /**
     * Retrieves alert data for the requested IDs.
     *
     * @param searchWords The IDs to be retrieved
     * @return A map of {@link MyAlertsData} by ID.
     */
    public Map<Long, MyAlertsData> getNamesByIds(String searchWords, HashMap<String, String> sportMap) {
        return delegate.getNamesByIds(searchWords, sportMap);
    }

    /**
     * Gets all event group counters
     *
     * @return data related with events groups
     */
    public BetSearchData.GroupCounters getEventsGroupCounters() {
        return delegate.getEventsGroupCounters();
    }

    /**
     * @return data related with "Today" events
     */
    public BetSearchData getTodayData(String country, String region, boolean leagueName, BetSearchTypeClick betSearchTypeClick, int param, boolean chek){
        // The delegate takes leagueName first, so the argument order differs from this method's
        // own parameters.
        BetSearchResponseData betSearchResponseData = delegate.getTodayData(leagueName, country, region, param);
        return getBetSearchData(BetSearchContentType.Today, betSearchResponseData, leagueName, betSearchTypeClick, param, chek);
    }

    /**
     * @return data related with "Soon" events
     */
    public BetSearchData getSoonData(String country, String region, boolean leagueName, BetSearchTypeClick betSearchTypeClick, int param, boolean chek){
        BetSearchResponseData betSearchResponseData = delegate.getSoonData(leagueName, country, region, param);
        return getBetSearchData(BetSearchContentType.Soon, betSearchResponseData, leagueName, betSearchTypeClick, param, chek);
    }

    /**
     * @return data related with "All Sports" events
     */
    public BetSearchData getAllSportsData(String timestamp, String country, String region, String league, boolean filterFlag, boolean isLeagueName, BetSearchTypeClick betSearchTypeClick, int offset, boolean hasOdds, String inPlayFlag){
        BetSearchResponseData betSearchResponseData = delegate.getAllSportsData(isLeagueName, timestamp, country, region, league, filterFlag, offset);
        // All Sports uses the other breadcrumb overload: inPlayFlag becomes the system filter ID
        // and offset becomes the system filter offset.
        return getBetSearchData(BetSearchContentType.AZSports, betSearchResponseData, isLeagueName, betSearchTypeClick, hasOdds, inPlayFlag, offset);
    }

    /**
     * @return data related with "All Sports/A-Z" events
     */
    public BetSearchResponseData getAZSportsData(){
        // No filters and offset 0, and the raw response is returned without building breadcrumbs.
        return delegate.getAllSportsData(false, null, null, null, null, false, 0);
    }

    /**
     * @return data related with "Top Events" events
     */
    public BetSearchData getTopEventsData(String country, String region, boolean leagueName, BetSearchTypeClick betSearchTypeClick, int param, boolean chek){
        BetSearchResponseData betSearchResponseData = delegate.getTopEventsData(leagueName, country, region, param);
        return getBetSearchData(BetSearchContentType.TopEvents, betSearchResponseData, leagueName, betSearchTypeClick, param, chek);
    }

    /**
     * @return data related with "Live" events
     */
    public BetSearchData getLiveData(String country, String region, String timestamp, boolean leagueName, BetSearchTypeClick betSearchTypeClick, int param, boolean chek){
        BetSearchResponseData betSearchResponseData = delegate.getLiveData(leagueName, country, region, timestamp, param);
        return getBetSearchData(BetSearchContentType.Live, betSearchResponseData, leagueName, betSearchTypeClick, param, chek);
    }


    /**
     * @return data related with "LiveVideo" events
     */
    public BetSearchData getLiveVideoData(boolean leagueName, BetSearchTypeClick betSearchTypeClick, boolean chek){
        BetSearchResponseData betSearchResponseData = delegate.getLiveVideoData();
        // LiveVideo takes no market filter parameter, so the top results filter ID is always used.
        return getBetSearchData(BetSearchContentType.LiveVideo, betSearchResponseData, leagueName, betSearchTypeClick, MarketFilter.TOP_RESULTS.getId(), chek);
    }

    /**
     * Generates breadcrumb from the parameters
     *
     * @return data related with corresponding page type.
     */
    private BetSearchData getBetSearchData(BetSearchContentType contentType, BetSearchResponseData data, boolean isBetSearchMode, BetSearchTypeClick betSearchTypeClick, int param, boolean chek) {
        return BreadcrumbBuilder.getBetSearchData(contentType, data, isBetSearchMode, betSearchTypeClick, param, chek);
    }

    /**
     * Generates breadcrumb from the parameters
     *
     * @return data related with corresponding page type.
     */
    private BetSearchData getBetSearchData(BetSearchContentType contentType, BetSearchResponseData data, boolean isBetSearchMode, BetSearchTypeClick betSearchTypeClick,
                                        boolean hasOdds, String systemFilterID, int systemFilterOffset) {
        // Unlike the int/boolean overload above, this passes an odds flag plus a system filter ID
        // and offset.
        return BreadcrumbBuilder.getBetSearchData(contentType, data, isBetSearchMode, betSearchTypeClick, hasOdds, systemFilterID, systemFilterOffset);
    }

    /**
     * Retrieves events by league id.
     */
    public List<Event> getEventsNameByLeagueId(String lobbyEventsResponse) {
        return delegate.getEventsNameByLeagueId(lobbyEventsResponse);
    }

    /**
     * Retrieves name of sport {@link String} by sport ID
     *
     * @param sportId - current Sport ID
     * @return - name of sport {@link String}
     */
    public String getSportNameBySportId(long sportId) {
        return delegate.getSportNameBySportId(sportId);
    }

    /**
     * Get events by the given identificationNumbers.
     *
     * @param identificationNumbers a list of the id numbers which events to return. eg "123424"
     * @return the corresponding {@link Event}s
     */
    public List<Event> getEventsByIds(List<String> identificationNumbers) {
        return delegate.getEventsByIds(identificationNumbers);
    }

    /***
     * Retrieves live events for the given groups.
     */
    public EventsData getMS2LiveEvents(int[] groupArray) {
        return delegate.getMS2LiveEvents(groupArray);
    }

    public List<Event> getEventsForTest(final String []eventIds) {
        // Only a SearchImpl delegate supports this. Any other delegate, including a null one, gets
        // an immutable empty list instead of an exception.
        return delegate instanceof SearchImpl ? ((SearchImpl) delegate).getEventsForTest(eventIds) : Collections.<Event>emptyList();
    }

    /**
     * Retrieves collection of Events which will be shown on Lobby page
     *
     * @return - collection of Lobby events {@link Map<LobbyGroup.Type, LobbyGroup>}
     */
    public Map<LobbyGroup.Type, LobbyGroup> getLobbyPageEvents() {
        return delegate.getLobbyPageEvents();
    }

}
