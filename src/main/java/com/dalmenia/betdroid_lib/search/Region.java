/*
 * Ties a region to the sport it was built for and carries its display flags, events count, code
 * name and content type, all set after construction; its id and sport id are read back through the
 * sport it keeps.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;

/**
 * A region (country) of one sport.
 */
public class Region extends NamedContent {

    private final Sport sport;
    private boolean top;
    private int eventsCount;
    private String codeName;
    private BetSearchContentType contentType;

    public Region(Sport sport) {
        // No id or name is passed to the base; the region starts without them.
        super(null, null);
        this.sport = sport;
    }

    /**
     * Reads the kept sport's current id on each call, so the sport given to the constructor must
     * not be null.
     */
    public Long getSportID() {
        return sport.getId();
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getEventsCount() {
        return eventsCount;
    }

    public void setEventsCount(int eventsCount) {
        this.eventsCount = eventsCount;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public BetSearchContentType getContentType() {
        return contentType;
    }

    public void setContentType(BetSearchContentType contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getFontIcon() {
        // Every region returns this same fixed glyph, unlike a sport, whose glyph is chosen by its
        // id.
        return "\ue950";
    }
}
