/*
 * Groups one sport with its events and market templates for a lobby tab. The tab's id and name
 * come from the sport, and its events count from the list, so each is safe to read before anything
 * is set.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.pos.MarketTemplate;

import java.util.List;

/**
 * One sport tab of a lobby pager: the sport, its events and its market templates.
 */
public class SportTab {

    /**
     * Set only through setSport; id and name read through it on every call.
     */
    private Sport sport;
    private List<Event> events;
    private List<MarketTemplate> marketTemplates;

    public SportTab() {
    }

    public void setSport(Sport sport) {
        this.sport = sport;
    }

    /**
     * Null until a sport is set, since the id comes from the sport.
     */
    public Long getId() {
        return sport == null ? null : sport.getId();
    }

    public String getName() {
        return sport == null ? null : sport.getName();
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    /**
     * Counts 0 when no events list was set, so the size is safe to read before setEvents.
     */
    public int getEventsNumber() {
        return events == null ? 0 : events.size();
    }

    public List<MarketTemplate> getMarketTemplates() {
        return marketTemplates;
    }

    public void setMarketTemplates(List<MarketTemplate> marketTemplates) {
        this.marketTemplates = marketTemplates;
    }
}
