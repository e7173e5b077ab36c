/*
 * One lobby section, tagged with a Type chosen at construction. Its highlight events, sport tabs,
 * market templates and total count are set afterwards and stay null until then. Callers pick which
 * lists to read from the type.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;

import java.util.List;
import java.util.Map;

/**
 * One section of the lobby page: highlight events, or the sport tabs of live or upcoming events.
 */
public class LobbyGroup {

    /**
     * Each constant carries a string resource id for its section header; all three are given the
     * same resource here.
     */
    public enum Type {
        HIGHLIGHTS(R.string.string_empty),
        LIVE(R.string.string_empty),
        UPCOMING(R.string.string_empty);

        /**
         * Header text of the section; 0 for none.
         */
        public final int nameResId;

        Type(int nameResId) {
            this.nameResId = nameResId;
        }
    }

    /**
     * The only field the constructor sets; it cannot change later.
     */
    private final Type type;
    private List<Event> highlightsEvents;
    private List<SportTab> sportTabs;
    private Map<Integer, List<MarketTemplate>> marketTemplates;
    /**
     * Boxed, so null means the count was never set, which is distinct from a count of 0.
     */
    private Integer totalCount;

    public LobbyGroup(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public List<Event> getHighlightsEvents() {
        return highlightsEvents;
    }

    public void setHighlightsEvents(List<Event> highlightsEvents) {
        this.highlightsEvents = highlightsEvents;
    }

    public List<SportTab> getSportTabs() {
        return sportTabs;
    }

    public void setSportTabs(List<SportTab> sportTabs) {
        this.sportTabs = sportTabs;
    }

    public Map<Integer, List<MarketTemplate>> getMarketTemplates() {
        return marketTemplates;
    }

    public void setMarketTemplates(Map<Integer, List<MarketTemplate>> marketTemplates) {
        this.marketTemplates = marketTemplates;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
