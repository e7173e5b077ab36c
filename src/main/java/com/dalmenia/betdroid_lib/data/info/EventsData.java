/*
 * Pairs a list of events with market templates grouped under integer keys.
 */
package com.dalmenia.betdroid_lib.data.info;

import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.search.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventsData {

    private Map<Integer, List<MarketTemplate>> marketTemplates;
    private List<Event> events;

    /**
     * Default ctor
     */
    public EventsData() {};

    public EventsData(Map<Integer, List<MarketTemplate>> marketTemplates, List<Event> events) {
        this.marketTemplates = marketTemplates;
        this.events = events;
    }

    public Map<Integer, List<MarketTemplate>> getMarketTemplates() {
        return marketTemplates;
    }

    public void setMarketTemplates(Map<Integer, List<MarketTemplate>> marketTemplates) {
        this.marketTemplates = marketTemplates;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }
    
    /**
     * Looks up templates by key and returns a new empty list when the key is absent, so callers
     * never get null. That empty list is not stored in the map. It throws NullPointerException
     * when no map was set, as after the default constructor.
     */
    public List<MarketTemplate> getMarketTemplates(int clickStreamData) {
        List<MarketTemplate> result = this.marketTemplates.get(clickStreamData);
        if (result == null)
            result = new ArrayList<>();
        return result;
    }
}
