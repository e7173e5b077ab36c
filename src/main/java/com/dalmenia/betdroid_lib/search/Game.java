/*
 * A market of one event, holding its outcomes and the flags and ids that callers fill in through
 * setters. The owning event is fixed when the object is built. Results are added one at a time
 * with addResult. They can be read either as the live backing list or as a fresh array copy.
 * isAllResultsLocked scans those results to decide whether anything in the market can still be bet
 * on. Each listing of the market in a market group is kept as a MarketGroupOwner.
 */
package com.dalmenia.betdroid_lib.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A market of an event with its results (outcomes).
 */
public class Game {

    private final Event event;
    /**
     * Final and created empty, so getResults and isAllResultsLocked never see null; only addResult
     * or callers of getResultsList change its content.
     */
    private final List<Result> results = new ArrayList<>();
    /**
     * Starts as an empty list, but setMarketGroups replaces it with whatever list is passed, null
     * included.
     */
    private List<MarketGroupOwner> marketGroups = new ArrayList<>();
    /**
     * Boxed, so it stays null until setId is called, unlike the primitive flags, which start false
     * or 0.
     */
    private Long id;
    private String name;
    private boolean online;
    private boolean is23Way;
    private boolean winning;
    private long marketGroupID;
    private String marketGroupName;
    private int marketTemplateId;
    private Long originalEventId;
    private boolean extendedOffer;
    private long marketGroupSubId;
    private ComboRestriction comboRestriction;

    public Game(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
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

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Online flag of this market as the response gave it; a combined market keeps it for its
     * own results.
     */
    public boolean isRealMarketOnline() {
        return online;
    }

    public boolean is23Way() {
        return is23Way;
    }

    public void set23Way(boolean is23Way) {
        this.is23Way = is23Way;
    }

    public void setWinning(boolean winning) {
        this.winning = winning;
    }

    public void setMarketGroupID(long marketGroupID) {
        this.marketGroupID = marketGroupID;
    }

    public void setMarketGroupName(String marketGroupName) {
        this.marketGroupName = marketGroupName;
    }

    public int getMarketTemplateId() {
        return marketTemplateId;
    }

    public void setMarketTemplateId(int marketTemplateId) {
        this.marketTemplateId = marketTemplateId;
    }

    public Long getOriginalEventId() {
        return originalEventId;
    }

    public void setOriginalEventId(Long originalEventId) {
        this.originalEventId = originalEventId;
    }

    public boolean isExtendedOffer() {
        return extendedOffer;
    }

    public void setExtendedOffer(boolean extendedOffer) {
        this.extendedOffer = extendedOffer;
    }

    public long getMarketGroupSubId() {
        return marketGroupSubId;
    }

    public void setMarketGroupSubId(long marketGroupSubId) {
        this.marketGroupSubId = marketGroupSubId;
    }

    public ComboRestriction getComboRestriction() {
        return comboRestriction;
    }

    public void setComboRestriction(ComboRestriction comboRestriction) {
        this.comboRestriction = comboRestriction;
    }

    public List<MarketGroupOwner> getMarketGroups() {
        return marketGroups;
    }

    public void setMarketGroups(List<MarketGroupOwner> marketGroups) {
        this.marketGroups = marketGroups;
    }

    /**
     * The live list of results; changes show in {@link #getResults()}.
     */
    public List<Result> getResultsList() {
        return results;
    }

    /**
     * Builds a new array on each call, so writing into the array does not change the market; with
     * two results added it returns an array of length 2.
     */
    public Result[] getResults() {
        return results.toArray(new Result[results.size()]);
    }

    public void addResult(Result result) {
        results.add(result);
    }

    /**
     * True when no result of this market can be bet on.
     */
    public boolean isAllResultsLocked() {
        // Stops at the first enabled result and answers false; with no results the loop never runs
        // and the market counts as locked.
        for (Result result : results) {
            if (result.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A market group the market is listed in.
     */
    public static class MarketGroupOwner {
        /**
         * All fields are final and set only by the constructor, so an owner cannot change after it
         * is built.
         */
        public final long id;
        public final String name;
        public final long sortId;
        public final long gamePos;
        public final long subGroupId;

        public MarketGroupOwner(long id, String name, long sortId, long gamePos, long subGroupId) {
            this.id = id;
            this.name = name;
            this.sortId = sortId;
            this.gamePos = gamePos;
            this.subGroupId = subGroupId;
        }
    }
}
