package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.search.Scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A scoreboard as read from the response, before it is matched to the event's participants.
 */
public class ScoreboardData {

    /**
     * One score value of one participant in one period.
     */
    public static class Period {
        public int period;
        public String value;
    }

    public final Scoreboard scoreboard = new Scoreboard();
    public final List<ParticipantInfo> participantInfo = new ArrayList<>();
    /**
     * Score context (e.g. "goals") to one list of periods per participant, in participant order.
     */
    public final Map<String, List<List<Period>>> rawScores = new LinkedHashMap<>();
    public long eventId;
}
