package com.dalmenia.betdroid_lib.search;

/**
 * An item of the sports navigation (sport, region, league or a filter) that a breadcrumb can show:
 * an id, a name, a font icon and the live/today flags of the page it came from.
 */
public interface AbstractContent {

    Long getId();

    void setId(Long id);

    String getName();

    void setName(String name);

    boolean isLive();

    void setLive(boolean live);

    boolean isToday();

    void setToday(boolean today);

    String getFontIcon();
}
