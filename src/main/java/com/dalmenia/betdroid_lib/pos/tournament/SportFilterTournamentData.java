package com.dalmenia.betdroid_lib.pos.tournament;

/**
 * A tournament shown in the filter section of one sport.
 */
public class SportFilterTournamentData {
    private final TournamentData data;
    private final Long sportId;

    public SportFilterTournamentData(TournamentData data, Long sportId) {
        this.data = data;
        this.sportId = sportId;
    }

    public TournamentData getData() {
        return data;
    }

    public Long getSportId() {
        return sportId;
    }
}
