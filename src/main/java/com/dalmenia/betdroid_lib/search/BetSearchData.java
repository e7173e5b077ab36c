/*
 * Mutable container that screens fill through setters and read through getters. Every field but
 * marketTemplates starts non-null, as an empty list, an empty array, zeroed counters or
 * BetSearchListType.None, so a fresh instance reads as an empty screen until a setter stores
 * something, possibly null.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.content_description.BetSearchListType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What one bet search screen shows: its main list (events, regions, leagues, sports or
 * tournaments), the breadcrumb, the filter counts, the highlight events and the market templates.
 */
public class BetSearchData {

    /**
     * Event counts of the bet search filters.
     */
    public static class GroupCounters {
        /**
         * Public counters that start at zero; setFilters swaps the whole object rather than
         * merging counts.
         */
        public int live;
        public int top;
        public int soon;
        public int today;
        public int coupons;
        public int all;

        public GroupCounters() {
        }
    }

    /**
     * Wildcard list whose element kind depends on type, so readers check getType before casting
     * its items.
     */
    private List<?> mainData = new ArrayList<>();
    private BetSearchListType type = BetSearchListType.None;
    private ContentDescription[] contentDescriptions = new ContentDescription[0];
    private GroupCounters filters = new GroupCounters();
    private List<Event> events = new ArrayList<>();
    private List<Sport> sports = new ArrayList<>();
    private int videoCount;
    private int liveNowCount;
    /**
     * The only field without a starting value: null until setMarketTemplates runs.
     */
    private Map<Integer, List<MarketTemplate>> marketTemplates;

    public BetSearchData() {
    }

    /**
     * Sets the main list and the list type that describes it.
     */
    public void setMainData(List<?> mainData, BetSearchListType type) {
        // The caller's list is kept itself, not copied, so later changes to it show through
        // getMainData.
        this.mainData = mainData;
        this.type = type;
    }

    public List<?> getMainData() {
        return mainData;
    }

    public BetSearchListType getType() {
        return type;
    }

    /**
     * Changes only the type and leaves mainData as it is, so the two can stop matching;
     * setMainData sets both at once.
     */
    public void setType(BetSearchListType type) {
        this.type = type;
    }

    public ContentDescription[] getContentDescriptions() {
        return contentDescriptions;
    }

    public void setContentDescriptions(ContentDescription[] contentDescriptions) {
        this.contentDescriptions = contentDescriptions;
    }

    public GroupCounters getFilters() {
        return filters;
    }

    public void setFilters(GroupCounters filters) {
        this.filters = filters;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public List<Sport> getSports() {
        return sports;
    }

    public void setSports(List<Sport> sports) {
        this.sports = sports;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setLiveNowCount(int liveNowCount) {
        this.liveNowCount = liveNowCount;
    }

    public Map<Integer, List<MarketTemplate>> getMarketTemplates() {
        return marketTemplates;
    }

    public void setMarketTemplates(Map<Integer, List<MarketTemplate>> marketTemplates) {
        this.marketTemplates = marketTemplates;
    }
}
