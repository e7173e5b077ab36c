package com.dalmenia.betdroid_lib.search;

import java.util.List;

/**
 * Events and leagues of a special tournament page.
 */
public class TournamentsList {

    public final List<Event> today;
    public final List<Event> highlights;
    public final List<Event> special;
    public final List<League> leagues;

    public TournamentsList(List<Event> today, List<Event> highlights, List<Event> special, List<League> leagues) {
        this.today = today;
        this.highlights = highlights;
        this.special = special;
        this.leagues = leagues;
    }

    /**
     * True when at least one league has events.
     */
    public boolean isLeaguesContainsEvent() {
        for (League league : leagues) {
            if (league.isContainEvents()) {
                return true;
            }
        }
        return false;
    }
}
