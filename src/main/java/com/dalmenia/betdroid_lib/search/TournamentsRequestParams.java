/*
 * Carries the options for a special tournaments request: league and event ID lists, highlight and
 * today counts, and a market filter ID. Each value is set and read through plain accessors.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.adapters.MarketFilter;

import java.util.List;

public class TournamentsRequestParams {

    private List<Long> leagues;
    private List<Long> events;
    /**
     * Both counts start at -1 and keep it unless a setter is called, so -1 marks a count never
     * given.
     */
    private int highlightsCount = -1;
    private int todayCount = -1;
    /**
     * Defaults to the ID of MarketFilter.TOP_RESULTS, while the two lists default to null.
     */
    private int marketFilterId = MarketFilter.TOP_RESULTS.getId();

    public List<Long> getLeagues() {
        return leagues;
    }

    public void setLeagues(List<Long> leagues) {
        this.leagues = leagues;
    }

    public List<Long> getEvents() {
        return events;
    }

    public void setEvents(List<Long> events) {
        this.events = events;
    }

    public int getHighlightsCount() {
        return highlightsCount;
    }

    public void setHighlightsCount(int highlightsCount) {
        this.highlightsCount = highlightsCount;
    }

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public int getMarketFilterId() {
        return marketFilterId;
    }

    public void setMarketFilterId(int marketFilterFId) {
        this.marketFilterId = marketFilterFId;
    }
}
