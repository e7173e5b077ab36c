/*
 * Chooses how often a content screen refreshes, in milliseconds, from its ContentDescriptionType
 * and, for some types, from live-event state. Search, special-tournament and favourite-event pages
 * switch between the 10-second live rate and the 10-minute main rate through hasLiveEvent. The
 * favourites list uses the global UserFavourites state instead. Event detail uses 5 or 300
 * seconds, and bet-search screens refine the choice by content type and then by click type.
 * getValidTime derives a validity window of twice the interval.
 */
package com.dalmenia.betdroid_lib.content_description;

import com.dalmenia.betdroid_lib.favourites.UserFavourites;

public class UpdateIntervalFactory {
    /**
     * 600000 ms is 10 minutes; the live rate is 10 s, the sports-live rate 1 minute, the
     * event-detail main rate 5 minutes and the event-detail live rate 5 s.
     */
    public static final int MAIN_UPDATE_INTERVAL_MS = 600000;
    public static final int LIVE_UPDATE_INTERVAL_MS = 10000;
    public static final int SPORTS_LIVE_UPDATE_INTERVAL_MS = 60000;
    public static final int EVENT_DETAIL_MAIN_UPDATE_INTERVAL_MS = 300000;
    public static final int EVENT_DETAIL_LIVE_UPDATE_INTERVAL_MS = 5000;

    public static int getUpdateInterval(ContentDescription contentDescription) {
        switch (contentDescription.type) {
            case az_sports:
                return MAIN_UPDATE_INTERVAL_MS;
            case lobby_page:
                return LIVE_UPDATE_INTERVAL_MS;
            case search_page:
                return contentDescription.hasLiveEvent() ? LIVE_UPDATE_INTERVAL_MS : MAIN_UPDATE_INTERVAL_MS;
            case special_tournament_page:
                return contentDescription.hasLiveEvent() ? LIVE_UPDATE_INTERVAL_MS : MAIN_UPDATE_INTERVAL_MS;
            case favorites_list:
                // Uses the user's favourites as a whole rather than this description's own live
                // flag.
                return UserFavourites.hasLiveFavourite() ? LIVE_UPDATE_INTERVAL_MS : MAIN_UPDATE_INTERVAL_MS;
            case favorites_events_list:
                return contentDescription.hasLiveEvent() ? LIVE_UPDATE_INTERVAL_MS : MAIN_UPDATE_INTERVAL_MS;
            case empty_bet_slip:
                return LIVE_UPDATE_INTERVAL_MS;
            case event_detail:
                // Casts without checking, so any description of type event_detail must be a
                // ContentDescEventDetail.
                return ((ContentDescEventDetail) contentDescription).isLive() ? EVENT_DETAIL_LIVE_UPDATE_INTERVAL_MS : EVENT_DETAIL_MAIN_UPDATE_INTERVAL_MS;
            case bet_search_common:
                // Casts without checking, so any description of type bet_search_common must be a
                // ContentDescMS2BetSearch.
                ContentDescMS2BetSearch request = (ContentDescMS2BetSearch) contentDescription;
                switch (request.getBetSearchContentType()) {
                    case Live:
                        switch (request.getClickType()) {
                            case Leagues:
                            case Events:
                            case Regions:
                                return LIVE_UPDATE_INTERVAL_MS;
                            default:
                                // Live content opened through any other click type refreshes every
                                // minute instead of every 10 seconds.
                                return SPORTS_LIVE_UPDATE_INTERVAL_MS;
                        }
                    case LiveVideo:
                        return LIVE_UPDATE_INTERVAL_MS;
                    case Today:
                    case Soon:
                    case TopEvents:
                    case AZSports:
                        switch (request.getClickType()) {
                            case Tournaments:
                            case Leagues:
                                // Tournament and league lists refresh at the live rate only while
                                // they hold a live event.
                                return request.hasLiveEvent()
                                        ? LIVE_UPDATE_INTERVAL_MS
                                        : MAIN_UPDATE_INTERVAL_MS;
                            case Live:
                            case FilterLive:
                            case FilterLiveNow:
                            case LiveNowLeague:
                                return LIVE_UPDATE_INTERVAL_MS;
                            default:
                                return MAIN_UPDATE_INTERVAL_MS;
                        }
                    default:
                        return MAIN_UPDATE_INTERVAL_MS;
                }
            // Any type not listed above refreshes at the 10-minute main rate.
            default:
                return MAIN_UPDATE_INTERVAL_MS;
        }
    }

    public static int getValidTime(ContentDescription contentDescription) {
        // For example, a lobby page refreshing every 10000 ms stays valid for 20000 ms, and an A-Z
        // sports page for 1200000 ms.
        return getUpdateInterval(contentDescription) * 2;
    }

    public static int getUpdateDelay(ContentDescription contentDescription) {
        // Returns 1 for every description, without reading the argument.
        return 1;
    }
}
