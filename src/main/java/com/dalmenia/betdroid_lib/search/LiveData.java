/*
 * One tab of the live page. The events list can be replaced with setEvents, while the region and
 * league lists are final and callers fill them through their getters. getSportEvents is a static
 * filter over any event list. hasRegion searches the regions linearly. getNumberOfEvents counts
 * only the main events list.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.pos.MarketTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One tab of the live page: a sport (or the highlights or video tab) with its events, regions and
 * leagues.
 */
public class LiveData {

    private Long id;
    private String name;
    private Sport sport;
    /**
     * Starts empty; after setEvents(null), getNumberOfEvents would throw, so callers must pass a
     * list.
     */
    private List<Event> events = new ArrayList<>();
    private final List<Region> regions = new ArrayList<>();
    private final List<League> leagues = new ArrayList<>();
    /**
     * sports, highlightsEvents and marketTemplates stay null until their setters run.
     */
    private List<Sport> sports;
    private List<Event> highlightsEvents;
    private Map<Integer, List<MarketTemplate>> marketTemplates;

    public LiveData() {
    }

    /**
     * The events of one sport, in list order.
     */
    public static List<Event> getSportEvents(Long sportId, List<Event> events) {
        // Always returns a new list and leaves the input untouched; a null sportId gives an empty
        // list.
        List<Event> result = new ArrayList<>();
        for (Event event : events) {
            // Calling equals on sportId means an event with a null sport id never matches. For
            // example, sportId 1 over events with sport ids 1, 2, 1 keeps the first and third, in
            // that order.
            if (sportId != null && sportId.equals(event.getSportId())) {
                result.add(event);
            }
        }
        return result;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Sport getSport() {
        return sport;
    }

    public void setSport(Sport sport) {
        this.sport = sport;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public List<League> getLeagues() {
        return leagues;
    }

    public boolean hasRegion(Long regionId) {
        for (Region region : regions) {
            // Regions with a null id are skipped, so a null regionId always gives false.
            if (region.getId() != null && region.getId().equals(regionId)) {
                return true;
            }
        }
        return false;
    }

    public List<Sport> getSports() {
        return sports;
    }

    public void setSports(List<Sport> sports) {
        this.sports = sports;
    }

    public List<Event> getHighlightsEvents() {
        return highlightsEvents;
    }

    public void setHighlightsEvents(List<Event> highlightsEvents) {
        this.highlightsEvents = highlightsEvents;
    }

    public int getNumberOfEvents() {
        // Highlights events are not counted.
        return events.size();
    }

    public Map<Integer, List<MarketTemplate>> getMarketTemplates() {
        return marketTemplates;
    }

    public void setMarketTemplates(Map<Integer, List<MarketTemplate>> marketTemplates) {
        this.marketTemplates = marketTemplates;
    }
}
