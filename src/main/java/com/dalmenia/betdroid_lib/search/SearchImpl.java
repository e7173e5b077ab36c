/*
 * Answers each query by building a parameter map, choosing a path and a fresh parser, and handing
 * all three to request, which completes the language, runs the GET, checks the status, feeds the
 * body to the parser and returns that same parser. The caller then reads its result from the
 * filled parser. The betsearch queries go through betSearch, which adds the market filter and sets
 * the parser's live and today flags. The addParam, ids and join helpers turn null or missing
 * filters into omitted parameters. No state outlives a call: each request builds its own client
 * and parser.
 */
package com.dalmenia.betdroid_lib.search;

import android.text.TextUtils;

import com.dalmenia.betdroid_lib.adapters.MarketFilter;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.data.BetSearchResponseData;
import com.dalmenia.betdroid_lib.data.info.EventsData;
import com.dalmenia.betdroid_lib.exceptions.DataRefreshException;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.dalmenia.betdroid_lib.network.http.BwinHttpClient;
import com.dalmenia.betdroid_lib.network.http.LiveRequestLogger;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserBetSearchCommonData;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserCategories;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserEvents;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserEventsCategories;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserFavouritesOverview;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserJackson;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserLeagueCategories;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserLobbyPage;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserSports;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserTournaments;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.common_lib.Logger;
import com.turbomanage.httpclient.BasicRequestHandler;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link Search} over the sports-offer API at the bet search URL of the services config. Every
 * request is a GET with the language prefix as "lang"; the JSON answer is read by the parsers of
 * search.jackson. A request that gets no answer throws {@link HttpConnectionError}, any other
 * failure {@link DataRefreshException}.
 */
public class SearchImpl implements Search {

    /**
     * Log tag for the warning about unknown alert types in getNamesByIds.
     */
    private static final String TAG = SearchImpl.class.getSimpleName();

    @Override
    public Event getEventByIdWithMarketGroupFilter(String eventId, long marketGroupId, boolean isLive) {
        ParameterMap params = new ParameterMap().add("id", eventId).add("type", isLive ? "live" : "main");
        // A market group of 0 or below sends no filter, so the answer carries all markets of the
        // event.
        if (marketGroupId > 0) {
            params.add("marketgroup", Long.toString(marketGroupId));
        }
        // first gives null when the answer holds no event.
        return first(request("event", params, new ResponseParserEvents(true)).getEvents());
    }

    @Override
    public Event getBcaUnavailableEventData(String betId) {
        ParameterMap params = new ParameterMap().add("ids", betId).add("unavailable", "true");
        return first(request("events", params, new ResponseParserEvents()).getEvents());
    }

    @Override
    public List<Event> getEventsForTeaser(String[] eventIds) {
        // Null ids are dropped because joining would turn them into the text "null"; if all are
        // null, getEventsByIds returns an empty list without a request.
        List<String> ids = new ArrayList<>();
        for (String eventId : eventIds) {
            if (eventId != null) {
                ids.add(eventId);
            }
        }
        return getEventsByIds(ids);
    }

    @Override
    public EventsData getEventsForFavourite(String favourite, int marketFilterId, String language) {
        // The caller's language is set here, and request adds the device language only when "lang"
        // is missing, so this value is the one sent.
        ParameterMap params = new ParameterMap().add("favourite", favourite).add("lang", language);
        ResponseParserEvents parser = new ResponseParserEvents();
        // The filter must be on the parser before request runs, because it is applied while the
        // answer is parsed.
        parser.setMarketFilter(marketFilterId);
        // request returns this same parser, so its return value is not needed; the results are
        // read from parser below.
        request("events/favourite", params, parser);
        return new EventsData(parser.getMarketTemplates(), parser.getEvents());
    }

    @Override
    public List<Result> getGameResults(List<Long> eventIds) {
        // For ids [5, 7] this sends "5,7"; an empty list still sends a request with an empty
        // value.
        ParameterMap params = new ParameterMap().add("ids", TextUtils.join(",", eventIds));
        List<Result> results = new ArrayList<>();
        // Flattens the results of every game of every event, in the order the answer lists them.
        for (Event event : request("events", params, new ResponseParserEvents()).getEvents()) {
            for (Game game : event.getGames()) {
                results.addAll(game.getResultsList());
            }
        }
        return results;
    }

    @Override
    public EventSearchResult events(String type, String[] keywords, long[] leagueIds, long[] eventIds, long[] sportIds, int from, int count) {
        // Paging is always sent; each filter below goes out only when it is non-null.
        ParameterMap params = new ParameterMap().add("from", Integer.toString(from)).add("count", Integer.toString(count));
        addParam(params, "type", type);
        // Keywords ["a", "b"] become "a,b"; a null array leaves "words" out.
        addParam(params, "words", keywords == null ? null : TextUtils.join(",", keywords));
        addParam(params, "leagues", join(leagueIds));
        addParam(params, "ids", join(eventIds));
        addParam(params, "sports", join(sportIds));
        ResponseParserEvents parser = request("events/search", params, new ResponseParserEvents());
        // The total count and page data come from the response header, so callers can page on with
        // from and count.
        return new EventSearchResult(parser.getEvents(), parser.getEventsCount(), parser.getPageSize(), parser.getPageNumber());
    }

    @Override
    public Map<String, Favourite.Overview> getFavouritesOverviewData(String favouriteIds) {
        ParameterMap params = new ParameterMap().add("ids", favouriteIds);
        return request("favourites/overview", params, new ResponseParserFavouritesOverview()).getFavouritesOverviewData();
    }

    @Override
    public Event getEventForEmptyBetSlip(String eventId) {
        // A one-element list always makes a request; first gives null when the event is not in the
        // answer.
        return first(getEventsByIds(Collections.singletonList(eventId)));
    }

    @Override
    public List<Event> getFirstBestsellerLiveEventForEmptyBetSlip() {
        // Asks for one live bestseller; the parsed list is returned as is, so it is empty when the
        // answer has none.
        ParameterMap params = new ParameterMap().add("type", "live").add("count", "1");
        return request("events/bestsellers", params, new ResponseParserEvents()).getEvents();
    }

    @Override
    public List<AbstractContent> getLeaguesById(List<String> leaguesIds) {
        ParameterMap params = new ParameterMap().add("ids", TextUtils.join(",", leaguesIds));
        List<AbstractContent> leagues = new ArrayList<>();
        // The answer groups leagues under their sports; the leagues of every sport are joined into
        // one list.
        for (Sport sport : request("leagues", params, new ResponseParserSports()).getSports()) {
            leagues.addAll(sport.getLeagues());
        }
        return leagues;
    }

    @Override
    public TournamentsList getSpecialTournamentsList(TournamentsRequestParams tournamentsRequestParams) {
        // The counts and market filter are always sent; leagues and events only when their lists
        // are non-empty.
        ParameterMap params = new ParameterMap()
                .add("highlights", Integer.toString(tournamentsRequestParams.getHighlightsCount()))
                .add("today", Integer.toString(tournamentsRequestParams.getTodayCount()))
                .add("marketfilter", Integer.toString(tournamentsRequestParams.getMarketFilterId()));
        addParam(params, "leagues", join(tournamentsRequestParams.getLeagues()));
        addParam(params, "events", join(tournamentsRequestParams.getEvents()));
        return request("tournaments", params, new ResponseParserTournaments()).getResult();
    }

    @Override
    public List<Sport> getSpecialTopSportsList() {
        return request("sports", new ParameterMap().add("top", "true"), new ResponseParserSports(true)).getSports();
    }

    @Override
    public Map<Long, MyAlertsData> getNamesByIds(String alertType, HashMap<String, String> ids) {
        Map<Long, MyAlertsData> names = new HashMap<>();
        // Each key of the map picks an endpoint, and for leagues and events also whether its value
        // goes as "ids" or "groupids"; each known key costs one request.
        for (Map.Entry<String, String> entry : ids.entrySet()) {
            String type = entry.getKey();
            String value = entry.getValue();
            switch (type) {
                case "sportid":
                    // All answers are merged into one map, so an id returned by two requests keeps
                    // the value of the one merged last.
                    names.putAll(request("categories", new ParameterMap().add("ids", value),
                            new ResponseParserCategories()).getCategories());
                    break;
                case "leagueid":
                case "leaguegroupid":
                    names.putAll(request("leagues", new ParameterMap().add(type.equals("leagueid") ? "ids" : "groupids", value),
                            new ResponseParserLeagueCategories()).getCategories());
                    break;
                case "eventid":
                case "groupid":
                    names.putAll(request("events", new ParameterMap().add(type.equals("eventid") ? "ids" : "groupids", value),
                            new ResponseParserEventsCategories()).getCategories());
                    break;
                default:
                    // An unknown key is logged and skipped without a request; the other keys are
                    // still served.
                    Logger.w(TAG, "Unknown alert type " + type);
                    break;
            }
        }
        return names;
    }

    @Override
    public BetSearchData.GroupCounters getEventsGroupCounters() {
        // The counters use the top-results filter with no content type and neither the live nor
        // the today flag.
        return betSearch("betsearch/counts", new ParameterMap(), null, MarketFilter.TOP_RESULTS.getId(), false, false).getFilters();
    }

    @Override
    public BetSearchResponseData getTodayData(boolean smartNavigation, String sportId, String regionId, int marketFilterId) {
        // Only this query sets the today flag on the parser; no tournament or league is sent.
        return betSearch("betsearch/today", ids(sportId, null, regionId, null), BetSearchContentType.Today, marketFilterId, false, true);
    }

    @Override
    public BetSearchResponseData getSoonData(boolean smartNavigation, String sportId, String regionId, int marketFilterId) {
        return betSearch("betsearch/soon", ids(sportId, null, regionId, null), BetSearchContentType.Soon, marketFilterId, false, false);
    }

    @Override
    public BetSearchResponseData getTopEventsData(boolean smartNavigation, String sportId, String regionId, int marketFilterId) {
        return betSearch("betsearch/top", ids(sportId, null, regionId, null), BetSearchContentType.TopEvents, marketFilterId, false, false);
    }

    @Override
    public BetSearchResponseData getLiveData(boolean smartNavigation, String sportId, String regionId, String leagueId, int marketFilterId) {
        // The live flag is set here and for live video; of the betsearch queries only this one and
        // getAllSportsData send a league.
        return betSearch("betsearch/live", ids(sportId, null, regionId, leagueId), BetSearchContentType.Live, marketFilterId, true, false);
    }

    @Override
    public BetSearchResponseData getLiveVideoData() {
        return betSearch("betsearch/livevideo", new ParameterMap(), BetSearchContentType.LiveVideo, MarketFilter.TOP_RESULTS.getId(), true, false);
    }

    @Override
    public BetSearchResponseData getAllSportsData(boolean smartNavigation, String sportId, String tournamentId, String regionId, String leagueId,
                                                  boolean sportOverview, int marketFilterId) {
        ParameterMap params = ids(sportId, tournamentId, regionId, leagueId);
        // The overview flag is sent only when true; otherwise the parameter is absent.
        if (sportOverview) {
            params.add("overview", "true");
        }
        return betSearch("betsearch/all", params, BetSearchContentType.AZSports, marketFilterId, false, false);
    }

    @Override
    public List<Event> getEventsNameByLeagueId(String leagueId) {
        return request("events", new ParameterMap().add("leagues", leagueId), new ResponseParserEvents()).getEvents();
    }

    @Override
    public String getSportNameBySportId(long sportId) {
        // The long id is boxed to a Long for the lookup, matching the map's keys; a missing sport
        // gives null.
        MyAlertsData sport = request("categories", new ParameterMap().add("ids", Long.toString(sportId)),
                new ResponseParserCategories()).getCategories().get(sportId);
        return sport == null ? null : sport.getName();
    }

    @Override
    public List<Event> getEventsByIds(List<String> eventIds) {
        // An empty id list returns a new empty list without a network call.
        if (eventIds.isEmpty()) {
            return new ArrayList<>();
        }
        return request("events", new ParameterMap().add("ids", TextUtils.join(",", eventIds)), new ResponseParserEvents()).getEvents();
    }

    @Override
    public EventsData getMS2LiveEvents(int[] marketTemplateIds) {
        ParameterMap params = new ParameterMap().add("type", "live");
        // An empty array leaves "templates" out; [1, 2] becomes "1,2". toList boxes the ints
        // because TextUtils.join takes an Iterable or an Object array, not an int array.
        addParam(params, "templates", marketTemplateIds.length == 0 ? null : TextUtils.join(",", toList(marketTemplateIds)));
        ResponseParserEvents parser = request("events/live", params, new ResponseParserEvents());
        return new EventsData(parser.getMarketTemplates(), parser.getEvents());
    }

    @Override
    public Map<LobbyGroup.Type, LobbyGroup> getLobbyPageEvents() {
        ResponseParserLobbyPage parser = request("lobby", new ParameterMap(), new ResponseParserLobbyPage());
        // Groups the parser did not fill are skipped, so the map holds only the types that came
        // back; if two groups share a type, the later one in highlights, live, upcoming order is
        // kept.
        Map<LobbyGroup.Type, LobbyGroup> groups = new EnumMap<>(LobbyGroup.Type.class);
        for (LobbyGroup group : Arrays.asList(parser.getHighlightsGroup(), parser.getLiveHighlightsGroup(), parser.getUpcomingHighlightsGroup())) {
            if (group != null) {
                groups.put(group.getType(), group);
            }
        }
        return groups;
    }

    /**
     * Unlike getEventsForTeaser, null ids are not dropped here.
     */
    public List<Event> getEventsForTest(final String[] eventIds) {
        return getEventsByIds(Arrays.asList(eventIds));
    }

    private BetSearchResponseData betSearch(String path, ParameterMap params, BetSearchContentType contentType, int marketFilterId,
                                            boolean live, boolean today) {
        // The parser holds the content type and filter it needs while reading the betsearch
        // answer.
        ResponseParserBetSearchCommonData parser = new ResponseParserBetSearchCommonData(contentType, marketFilterId);
        parser.setLive(live);
        parser.setToday(today);
        // The market filter is always added, changing the map that was passed in; each caller
        // builds a new map, so nothing leaks between calls.
        params.add("marketfilter", Integer.toString(marketFilterId));
        return request(path, params, parser).getBetSearchDataResponse();
    }

    /**
     * Makes the request and parses the answer into the given parser, which is returned.
     */
    private <P extends ResponseParserJackson> P request(String path, ParameterMap params, P parser) {
        // The device language is added only when the caller did not set one, so
        // getEventsForFavourite keeps its own language.
        if (!params.containsKey("lang")) {
            params.add("lang", BwinLanguage.getLanguagePrefix());
        }
        // The base URL is read from the config on every request, so a change in the services
        // config applies to the next call.
        BwinHttpClient client = new BwinHttpClient(AppConfig.instance().getServicesConfig().getBetSearchUrl(), new BasicRequestHandler(new LiveRequestLogger()) {
        });
        client.setRequestLogger(new LiveRequestLogger());
        HttpResponse response = client.get("/" + path, params);
        // A null response or status 0 means no answer arrived, which is reported as a connection
        // error rather than a data error.
        if (response == null || response.getStatus() == 0) {
            throw new HttpConnectionError("Network error!");
        }
        // Any status other than 200, including other 2xx codes, fails with the status and path in
        // the message, and the body is not parsed.
        if (response.getStatus() != HttpURLConnection.HTTP_OK) {
            throw new DataRefreshException(new IOException("Status " + response.getStatus() + " for " + path));
        }
        try {
            // A parse failure is logged and wrapped, so callers see only the two exception types.
            parser.parse(response.getBody());
        } catch (Exception e) {
            Logger.e(e);
            throw new DataRefreshException(e);
        }
        return parser;
    }

    private static ParameterMap ids(String sportId, String tournamentId, String regionId, String leagueId) {
        // Builds the filter map shared by the betsearch queries; a null id leaves its parameter
        // out.
        ParameterMap params = new ParameterMap();
        addParam(params, "sport", sportId);
        addParam(params, "tournament", tournamentId);
        addParam(params, "region", regionId);
        addParam(params, "league", leagueId);
        return params;
    }

    private static void addParam(ParameterMap params, String name, String value) {
        // Null values are dropped so the server sees an absent parameter rather than an empty one.
        if (value != null) {
            params.add(name, value);
        }
    }

    private static String join(long[] values) {
        // A null array gives null, so addParam leaves the parameter out; an empty array gives
        // empty text, which is still sent.
        if (values == null) {
            return null;
        }
        List<Long> list = new ArrayList<>(values.length);
        for (long value : values) {
            list.add(value);
        }
        return TextUtils.join(",", list);
    }

    private static String join(List<Long> values) {
        // Both null and empty lists give null, so the tournament parameters are left out in either
        // case.
        return values == null || values.isEmpty() ? null : TextUtils.join(",", values);
    }

    private static List<Integer> toList(int[] values) {
        List<Integer> list = new ArrayList<>(values.length);
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    private static Event first(List<Event> events) {
        // Null on an empty list; otherwise the first event in the order of the answer.
        return events.isEmpty() ? null : events.get(0);
    }
}
