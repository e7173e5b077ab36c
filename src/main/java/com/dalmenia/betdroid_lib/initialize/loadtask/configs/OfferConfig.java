/*
 * Five volatile int counts named for the home page highlights, live highlights and upcoming
 * sections, each starting at 0. The setters store values as given, with no lower bound, so 0 or a
 * negative count is accepted. The per-sport counts and the sport counts are not checked against
 * each other.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

public class OfferConfig {

    /**
     * Each count is read and written on its own. Setting several of them is not atomic, so a
     * reader on another thread may see some counts updated and others not yet.
     */
    private volatile int homePageHighlightsEventCount;
    private volatile int homePageLiveHighlightsEventsPerSport;
    private volatile int homePageLiveHighlightsSportCount;
    private volatile int homePageUpcomingEventsPerSport;
    private volatile int homePageUpcomingSportCount;

    public int getHomePageHighlightsEventCount() {
        return homePageHighlightsEventCount;
    }

    public void setHomePageHighlightsEventCount(int homePageHighlightsEventCount) {
        this.homePageHighlightsEventCount = homePageHighlightsEventCount;
    }

    public int getHomePageLiveHighlightsEventsPerSport() {
        return homePageLiveHighlightsEventsPerSport;
    }

    public void setHomePageLiveHighlightsEventsPerSport(int homePageLiveHighlightsEventsPerSport) {
        this.homePageLiveHighlightsEventsPerSport = homePageLiveHighlightsEventsPerSport;
    }

    public int getHomePageLiveHighlightsSportCount() {
        return homePageLiveHighlightsSportCount;
    }

    public void setHomePageLiveHighlightsSportCount(int homePageLiveHighlightsSportCount) {
        this.homePageLiveHighlightsSportCount = homePageLiveHighlightsSportCount;
    }

    public int getHomePageUpcomingEventsPerSport() {
        return homePageUpcomingEventsPerSport;
    }

    public void setHomePageUpcomingEventsPerSport(int homePageUpcomingEventsPerSport) {
        this.homePageUpcomingEventsPerSport = homePageUpcomingEventsPerSport;
    }

    public int getHomePageUpcomingSportCount() {
        return homePageUpcomingSportCount;
    }

    public void setHomePageUpcomingSportCount(int homePageUpcomingSportCount) {
        this.homePageUpcomingSportCount = homePageUpcomingSportCount;
    }
}
