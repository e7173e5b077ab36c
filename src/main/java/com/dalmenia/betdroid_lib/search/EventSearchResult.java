package com.dalmenia.betdroid_lib.search;

import java.util.List;

/**
 * One page of a paged event search: the events plus the paging header of the response.
 */
public class EventSearchResult {

    private final List<Event> events;
    private final int eventsCount;
    private final int pageSize;
    private final int pageNumber;

    public EventSearchResult(List<Event> events, int eventsCount, int pageSize, int pageNumber) {
        this.events = events;
        this.eventsCount = eventsCount;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
    }

    public List<Event> getEvents() {
        return events;
    }

    public int getEventsCount() {
        return eventsCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
