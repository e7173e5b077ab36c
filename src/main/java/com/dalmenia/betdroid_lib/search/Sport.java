/*
 * Represents one sport with its events count, top flag, content type and the regions and leagues
 * the response attached, the last three set after construction. Its glyph is chosen from its id,
 * and regions built for it read their sport id back from it.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.util.FontIconSelector;

import java.util.List;

/**
 * A sport of the sports offer with its regions and leagues as the response gave them.
 */
public class Sport extends NamedContent {

    /**
     * Protected, so subclasses may set the count directly as well as through setNumEvents.
     */
    protected int numEvents;
    private boolean top;
    private List<Region> regions;
    private List<League> leagues;
    private BetSearchContentType contentType;

    /**
     * The count is an Integer that is unboxed here, so a null count throws a NullPointerException.
     */
    public Sport(Long id, String name, Integer numEvents) {
        super(id, name);
        this.numEvents = numEvents;
    }

    public Sport(Long id, String name) {
        // A sport built without a count starts at 0 events.
        this(id, name, 0);
    }

    public int getNumEvents() {
        return numEvents;
    }

    public void setNumEvents(int numEvents) {
        this.numEvents = numEvents;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Null until setRegions is called; the list is kept as given, not copied.
     */
    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    /**
     * Null until setLeagues is called; SearchImpl.getLeaguesById flattens these lists across
     * sports.
     */
    public List<League> getLeagues() {
        return leagues;
    }

    public void setLeagues(List<League> leagues) {
        this.leagues = leagues;
    }

    public BetSearchContentType getContentType() {
        return contentType;
    }

    public void setContentType(BetSearchContentType contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getFontIcon() {
        // A null id is passed as 0; a non-null id is cut to an int before the glyph is chosen.
        return FontIconSelector.getSportCharAsString(id == null ? 0 : id.intValue());
    }
}
