/*
 * Holds the parts of one bet search response in fixed containers that the getters hand out
 * directly, so callers fill and read the same lists, map and counters. Only the video count is set
 * by value.
 */
package com.dalmenia.betdroid_lib.data;

import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.search.BetSearchData;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Region;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.search.Tournament;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed bet search response. All lists start empty and are filled by the parser.
 */
public class BetSearchResponseData {

    /**
     * Final and created once, so no getter returns null and a part that was never filled is an
     * empty list.
     */
    private final List<Event> events = new ArrayList<>();
    private final List<Event> highlightsEvents = new ArrayList<>();
    private final List<Sport> sports = new ArrayList<>();
    private final List<League> leagues = new ArrayList<>();
    private final List<League> topLeagues = new ArrayList<>();
    private final List<Tournament> tournaments = new ArrayList<>();
    private final List<Region> regions = new ArrayList<>();
    /**
     * The getter returns this map itself, and BetSearchContentType passes it on to BetSearchData
     * as it stands.
     */
    private final Map<Integer, List<MarketTemplate>> marketTemplates = new HashMap<>();
    private final BetSearchData.GroupCounters filters = new BetSearchData.GroupCounters();
    private int videoCount;

    public List<Event> getEvents() {
        return events;
    }

    public List<Event> getHighlightsEvents() {
        return highlightsEvents;
    }

    public List<Sport> getSports() {
        return sports;
    }

    public List<League> getLeagues() {
        return leagues;
    }

    public List<League> getTopLeagues() {
        return topLeagues;
    }

    public List<Tournament> getTournaments() {
        return tournaments;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public Map<Integer, List<MarketTemplate>> getMarketTemplates() {
        return marketTemplates;
    }

    /**
     * The event counts of the "counts" object.
     */
    public BetSearchData.GroupCounters getFilters() {
        // Returns the same counters object on every call, so changes made through it stay in this
        // response.
        return filters;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * True when the response holds no events, sports, leagues or tournaments.
     */
    public boolean isEmpty() {
        // Regions, market templates and the video count are not checked, so a response holding
        // only regions counts as empty.
        return events.isEmpty() && highlightsEvents.isEmpty() && sports.isEmpty()
                && leagues.isEmpty() && topLeagues.isEmpty() && tournaments.isEmpty();
    }
}
