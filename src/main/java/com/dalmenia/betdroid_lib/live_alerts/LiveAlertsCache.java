/*
 * Holds one league's event list in a single shared instance: put replaces both the league id and
 * the list, and get returns that list only for the same league id, otherwise null.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import com.dalmenia.betdroid_lib.search.Event;

import java.util.List;

public class LiveAlertsCache {

    private static LiveAlertsCache instance = new LiveAlertsCache();
    private Long mleagueId;
    private List<Event> mEvents;

    private LiveAlertsCache() {
    }

    public static LiveAlertsCache instance() {
        return instance;
    }

    public void put(Long leagueId, List<Event> events) {
        mleagueId = leagueId;
        mEvents = events;
    }

    public List<Event> get(Long leagueId) {
        // A null league id never matches.
        if (mleagueId != null && mleagueId.equals(leagueId)) {
            return mEvents;
        }
        return null;
    }

}
