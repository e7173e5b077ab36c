/*
 * Immutable pair of a sport id and its name; the id is a boxed Long, so it may be null.
 */
package com.dalmenia.betdroid_lib.pos.tournament;

/**
 * A sport a tournament belongs to.
 */
public class TournamentSportType {
    private final Long sportId;
    private final String name;

    public TournamentSportType(Long sportId, String name) {
        this.sportId = sportId;
        this.name = name;
    }

    public Long getSportId() {
        return sportId;
    }

    public String getName() {
        return name;
    }
}
