package com.dalmenia.betdroid_lib.pos;

/**
 * A SiteCore entry naming a league whose live events are shown without points. The field name is
 * the JSON key.
 */
public class NoPointsConfig {
    private long leagueId;

    public long getLeagueId() {
        return leagueId;
    }
}
