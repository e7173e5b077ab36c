/*
 * Holds the live state of one event's scoreboard: clock, period labels, participants, period
 * scores grouped by context, messages, motorsport flags and clamped win points per player. Each
 * context string maps to a TreeSet of Period objects, and periods are looked up by index.
 * createDefaultScoreboard builds a placeholder from an Event before any live data arrives.
 * getScoreboardDifference compares two snapshots and returns a sparse Scoreboard that carries only
 * what changed, with unchanged fields left at their constructor defaults.
 */
package com.dalmenia.betdroid_lib.search;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Scoreboard {
    /**
     * setWinPoints clamps values to this range and to WIN_POINTS_MIN.
     */
    public static final int WIN_POINTS_MAX = 100;
    public static final int WIN_POINTS_MIN = 0;
    public static final String KEY_PREFIX = "score_board.";
    public static final String SCORES_KEYS_PREFIX = KEY_PREFIX + "scores.";
    public static final String WIN_POINTS = "win_points";
    /**
     * setWinPoints accepts only these two keys, and because its map compares keys by reference,
     * the same constant instances must be passed.
     */
    public static final String PLAYER_1 = "player1";
    public static final String PLAYER_2 = "player2";

    private Event event;

    private int matchType;
    private int secondsSinceStart;
    private List<Message> messages;
    private List<Participant> participants;
    /**
     * Maps a context name to its periods; the TreeSet keeps each context ordered by Period's
     * comparison.
     */
    private Map<String, Set<Period>> scores;
    private Integer currentPeriod;
    private boolean mPaused;
    private String timeString;
    private boolean timerVisible;

    private String servingIndicator;
    private String periodString;
    private String shortPeriodString;
    private String bookiesMessage;
    private List<String> visibleFields;
    private List<Integer> periodHistory;

    // Motorsports Scoreboard
    private Type type;
    private String lapsCount;
    private String lapsLeft;
    private String weather;
    private boolean yellowFlag;
    private boolean redFlag;
    private boolean safetyCar;
    private int surfaceType;
    private String stateType;
    private String stateCurrent;
    private String stateFinal;
    private boolean isRunningBallAvailable;

    /**
     * Stays null until the first setWinPoints call, so getWinPoints(String) returns -1 for every
     * player until then.
     */
    private Map<String, Integer> winPoints;

    /**
     * Shared zero-length array, used both as the empty result and as the type hint for toArray.
     */
    private final static Period[] EMPTY_PERIODS_ARRAY = new Period[0];

    /**
     * Strings start empty and lists start empty rather than null, which getScoreboardDifference
     * relies on when it calls equals and size on an old snapshot; currentPeriod and winPoints stay
     * null.
     */
    public Scoreboard() {
        messages = new ArrayList<>();
        participants = new ArrayList<>();
        scores = new HashMap<String, Set<Period>>();
        timeString = "";
        servingIndicator = "";
        periodString = "";
        shortPeriodString = "";
        bookiesMessage = "";
        visibleFields = new ArrayList<>();
        periodHistory = new ArrayList<>();
    }

    public void setSecondsSinceStart(int seconds) {
        secondsSinceStart = seconds;
    }

    /**
     * Appends to the existing list, so calling it twice keeps the earlier participants as well,
     * duplicates included.
     */
    public void addParticipant(List<Participant> participantList) {
        participants.addAll(participantList);
    }

    public void addPeriod(String scoreContext, Period period) {
        // Creates a context's set the first time the context is used; a Period that compares equal
        // to one already in the set is not added, and the existing one is kept.
        if (!scores.containsKey(scoreContext)) {
            scores.put(scoreContext, new TreeSet<Period>());
        }
        scores.get(scoreContext).add(period);
    }

    public Boolean hasScoreContext(String scoreContext) {
        return scores.containsKey(scoreContext);
    }

    public Period[] getScores(String scoreContext) {
        if (!scores.containsKey(scoreContext)) {
            return EMPTY_PERIODS_ARRAY;
        } else {
            Set<Period> scoreContextScores = scores.get(scoreContext);
            // Returns a new array in the set's sorted order, so changing the array does not change
            // the stored scores.
            return scoreContextScores.toArray(EMPTY_PERIODS_ARRAY);
        }
    }

    public Period getPeriod(String scoreContext, Integer periodIndex) {
        // Searches the periods one by one for a matching index; a missing context or index falls
        // through to the default below.
        Set<Period> scoreContextScores = scores.get(scoreContext);
        if(scoreContextScores != null) {
            for (Period period : scoreContextScores) {
                if (period.getIndex().equals(periodIndex)) {
                    return period;
                }
            }
        }
        // Fallback period with index 0; when at least two participants are known, it scores "0"
        // for each of the first two names, keyed by participant name.
        Period defaultPeriod = new Period(0);
        if(participants != null && participants.size() >= 2) {
            defaultPeriod.setValue(participants.get(0).getName(), "0");
            defaultPeriod.setValue(participants.get(1).getName(), "0");
        }
        return defaultPeriod;
    }

    public List<Participant> getParticipants() {
        return participants;
    }

    public Collection<String> contexts() {
        // Returns the map's live key view, so a context added later through addPeriod appears in
        // it.
        return scores.keySet();
    }

    public int getSecondsSinceStart() {
        return secondsSinceStart;
    }

    public void setMessages(List<Message> inmsgQueue) {
        // Stores the caller's list itself, so later changes the caller makes to it show here too.
        messages = inmsgQueue;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setCurrentPeriod(Integer currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public Integer getCurrentPeriod() {
        return currentPeriod;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    /**
     * Depends on secondsSinceStart being set first: while seconds are still 0, a time of "0'" is
     * stored as empty, but after setSecondsSinceStart(60) the same "0'" is kept.
     */
    public void setTimeString(String timeString) {
        // if the time is 0' but live is not started, remove the string
        if ((timeString != null) && timeString.equals("0'") && getSecondsSinceStart() == 0)
            this.timeString = "";
        else
            this.timeString = timeString;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimerVisible(boolean visible) {
        timerVisible = visible;
    }

    public boolean isTimerVisible() {
        return timerVisible;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    public String getPeriodString() {
        return periodString;
    }

    public void setPeriodString(String string) {
        periodString = string;
    }

    public String getShortPeriodString() {
        // Falls back to the full period string when the short one is null or empty.
        return StringHelper.isEmptyString(shortPeriodString) ? getPeriodString() : shortPeriodString;
    }

    public void setShortPeriodString(String shortPeriodString) {
        this.shortPeriodString = shortPeriodString;
    }

    public String getServingIndicator() {
        return servingIndicator;
    }

    public void setServingIndicator(String servingIndicator) {
        this.servingIndicator = servingIndicator;
    }

    public String getBookiesMessage() {
        return bookiesMessage;
    }

    public void setBookiesMessage(String message) {
        bookiesMessage = message;
    }

    public boolean isRunningBallAvailable() {
        return isRunningBallAvailable;
    }

    public void setRunningBallAvailable(boolean isRunningBallAvailable) {
        this.isRunningBallAvailable = isRunningBallAvailable;
    }

    public String getLapsCount() {
        return lapsCount;
    }

    public void setLapsCount(String lapsCount) {
        this.lapsCount = lapsCount;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getLapsLeft() {
        return lapsLeft;
    }

    public void setLapsLeft(String lapsLeft) {
        this.lapsLeft = lapsLeft;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public boolean isYellowFlag() {
        return yellowFlag;
    }

    public void setYellowFlag(boolean yellowFlag) {
        this.yellowFlag = yellowFlag;
    }

    public boolean isRedFlag() {
        return redFlag;
    }

    public void setRedFlag(boolean redFlag) {
        this.redFlag = redFlag;
    }

    public boolean isSafetyCar() {
        return safetyCar;
    }

    public void setSafetyCar(boolean safetyCar) {
        this.safetyCar = safetyCar;
    }

    public int getSurfaceType() {
        return surfaceType;
    }

    public void setSurfaceType(int surfaceType) {
        this.surfaceType = surfaceType;
    }

    public String getStateType() {
        return stateType;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public String getStateCurrent() {
        return stateCurrent;
    }

    public void setStateCurrent(String stateCurrent) {
        this.stateCurrent = stateCurrent;
    }

    public String getStateFinal() {
        return stateFinal;
    }

    public void setStateFinal(String stateFinal) {
        this.stateFinal = stateFinal;
    }

    public List<String> getVisibleFields() {
        return visibleFields;
    }

    public boolean hasVisibleField(@NonNull String field) {
        // Returns false for a null or empty list instead of throwing, so a scoreboard without
        // visible fields shows none.
        return visibleFields != null && !visibleFields.isEmpty() && visibleFields.contains(field);
    }

    public void setVisibleFields(List<String> visibleFields) {
        this.visibleFields = visibleFields;
    }

    public List<Integer> getPeriodHistory() {
        return periodHistory;
    }

    public void setPeriodHistory(List<Integer> periodHistory) {
        this.periodHistory = periodHistory;
    }

    /**
     * The first call creates the map with both players at 0. Any key other than the PLAYER_1 or
     * PLAYER_2 instance is ignored silently. Values are clamped, e.g. setWinPoints(PLAYER_1, 150)
     * stores 100 and -5 stores 0.
     */
    public void setWinPoints(@NonNull String player, int points) {
        if (winPoints == null) {
            winPoints = new IdentityHashMap<>(2);
            winPoints.put(PLAYER_1, 0);
            winPoints.put(PLAYER_2, 0);
        }

        if (winPoints.containsKey(player)) {
            if (points < WIN_POINTS_MIN) {
                points = WIN_POINTS_MIN;
            } else if (points > WIN_POINTS_MAX) {
                points = WIN_POINTS_MAX;
            }
            winPoints.put(player, points);
        }
    }

    public Map<String, Integer> getWinPoints() {
        return winPoints;
    }

    public int getWinPoints(@NonNull String player) {
        // Returns -1 when no win points were ever set or the key is not one of the two player
        // constants.
        return (winPoints != null && winPoints.containsKey(player)) ? winPoints.get(player) : -1;
    }

    /**
     * Live events get a start-time text from UiHelper and other events get their formatted start
     * time; the same text fills both period strings. Period 0 and zero seconds mean no running
     * clock yet.
     */
    public static Scoreboard createDefaultScoreboard(Context context, Event event) {
        String period;
        Scoreboard scoreboard = new Scoreboard();
        scoreboard.setEvent(event);
        scoreboard.setCurrentPeriod(0);
        scoreboard.setSecondsSinceStart(0);
        if (event.isLive()) {
            period = UiHelper.getEventStartTime(context, event);
        } else {
            period = UiHelper.formatTime(context, event.getStartTime());
        }
        scoreboard.setPeriodString(period);
        scoreboard.setShortPeriodString(period);
        scoreboard.addParticipant(event.getParticipants());
        return scoreboard;
    }

    public static enum Type {
        GENERAL_PAIRGAME,
        GENERAL_TOURNAMENT,
        SPORT_SPECIFIC,
        UNKNOWN
    }

    /**
     * Builds a sparse scoreboard holding only the new values that differ from the old snapshot; a
     * field that did not change keeps the constructor default (empty string, 0 or null), so
     * readers cannot tell "unchanged" from "changed to the default".
     */
    public static Scoreboard getScoreboardDifference(Scoreboard oldScoreboard, Scoreboard newScoreboard) {
        Scoreboard scoreDiff = new Scoreboard();
        if (oldScoreboard.secondsSinceStart != newScoreboard.secondsSinceStart) {
            scoreDiff.setSecondsSinceStart(newScoreboard.secondsSinceStart);
        }
        // The old snapshot must have a non-null currentPeriod, because calling equals on null
        // throws NullPointerException.
        if (!oldScoreboard.currentPeriod.equals(newScoreboard.currentPeriod)) {
            scoreDiff.setCurrentPeriod(newScoreboard.currentPeriod);
        }
        scoreDiff.scores = getScoresDifference(oldScoreboard.scores, newScoreboard.scores);
        // Win points are taken only when both snapshots have them: for maps of equal size, the new
        // map is taken if any value differs; for maps of different size, it is always taken. If
        // either side is null, the diff keeps null.
        if(oldScoreboard.winPoints != null && newScoreboard.winPoints != null) {
            if(oldScoreboard.winPoints.size() == newScoreboard.winPoints.size()) {
                // take the new win points only if at least one value changed
                for (Map.Entry<String, Integer> entry: oldScoreboard.winPoints.entrySet()) {
                    if(!entry.getValue().equals(newScoreboard.winPoints.get(entry.getKey()))) {
                        scoreDiff.winPoints = newScoreboard.winPoints;
                        break;
                    }
                }
            } else {
                scoreDiff.winPoints = newScoreboard.winPoints;
            }
        }
        // Because the diff's seconds are set above only when they changed, they are otherwise 0
        // here, so a new time of "0'" lands in the diff as an empty string.
        if ( !oldScoreboard.timeString.equals(newScoreboard.timeString)) {
            scoreDiff.setTimeString(newScoreboard.timeString);
        }
        // Timer visibility and running-ball availability are always copied from the new snapshot,
        // so the diff does not show whether they changed.
        scoreDiff.setTimerVisible(newScoreboard.timerVisible);
        if ( !oldScoreboard.servingIndicator.equals(newScoreboard.servingIndicator)) {
            scoreDiff.setServingIndicator(newScoreboard.servingIndicator);
        }
        if (oldScoreboard.matchType != newScoreboard.matchType) {
            scoreDiff.setMatchType(newScoreboard.matchType);
        }

        if (!oldScoreboard.periodString.equals(newScoreboard.periodString)) {
            scoreDiff.setPeriodString(newScoreboard.periodString);
        }
        if (!oldScoreboard.shortPeriodString.equals(newScoreboard.shortPeriodString)) {
            scoreDiff.setShortPeriodString(newScoreboard.shortPeriodString);
        }
        if (!oldScoreboard.bookiesMessage.equals(newScoreboard.bookiesMessage)) {
            scoreDiff.setBookiesMessage(newScoreboard.bookiesMessage);
        }

        // Compared by size only, so a history of the same length with different entries is not
        // carried over.
        if (oldScoreboard.periodHistory.size() != newScoreboard.periodHistory.size()) {
            scoreDiff.setPeriodHistory(newScoreboard.periodHistory);
        }

        if (oldScoreboard.type != newScoreboard.type) {
            scoreDiff.setType(newScoreboard.type);
        }
        scoreDiff.setRunningBallAvailable(newScoreboard.isRunningBallAvailable);

        if (oldScoreboard.surfaceType != newScoreboard.surfaceType) {
            scoreDiff.setSurfaceType(newScoreboard.surfaceType);
        }

        // Only growth is reported: the diff takes as many messages as were added, copied from the
        // front of the new list, e.g. old 3 and new 5 gives new entries 0 and 1. When the list
        // shrank or stayed the same size, the diff's messages stay empty.
        if (newScoreboard.messages.size() > oldScoreboard.messages.size()) {
            final List<Message> messages = new ArrayList<>();
            for (int j = 0; j < newScoreboard.messages.size() - oldScoreboard.messages.size(); j++) {
                messages.add(newScoreboard.messages.get(j));
            }
            scoreDiff.messages = messages;
        }

        return scoreDiff;
    }

    /**
     * Walks only the contexts of the new map. A context missing from the old map is copied whole,
     * periods and contexts that exist only in the old map are dropped, and an unchanged context
     * maps to an empty set.
     */
    private static Map<String, Set<Period>> getScoresDifference(
            Map<String, Set<Period>> oldScores,
            Map<String, Set<Period>> newScores
    ) {
        HashMap<String, Set<Period>> res = new HashMap<String, Set<Period>>();

        for (Map.Entry<String, Set<Period>> newScore : newScores.entrySet()) {
            Set<Period> scoresPeriodSet = newScore.getValue();
            Set<Period> oldContextScores = oldScores.get(newScore.getKey());
            if (oldContextScores == null) {
                res.put(newScore.getKey(), scoresPeriodSet);
                continue;
            }
            // Collects only new or changed periods of this context; the set may end up empty, and
            // the context is still put into the result.
            Set<Period> scoreSetToRetrieve = new TreeSet<Period>();
            for (Period scoresPeriod : scoresPeriodSet) {
                Period oldScoresPeriod = findPeriod(oldContextScores, scoresPeriod.getIndex());
                if (oldScoresPeriod == null) {
                    scoreSetToRetrieve.add(scoresPeriod);
                    continue;
                }
                // Holds only the participant values that are new or differ, e.g. old {A:"2",
                // B:"1"} and new {A:"3", B:"1"} give a period with just A:"3"; adding the same
                // object again leaves the set unchanged.
                Period diffPeriod = new Period(scoresPeriod.getIndex());
                for (Map.Entry<String, String> scorePair : scoresPeriod.getScoresMap().entrySet()) {
                    String participant = scorePair.getKey();
                    String newValue = scorePair.getValue();
                    String oldValue = oldScoresPeriod.getValue(participant);

                    if (oldValue == null) {
                        diffPeriod.setValue(participant, newValue);
                        scoreSetToRetrieve.add(diffPeriod);
                    } else if (!newValue.equals(oldValue)) {
                        diffPeriod.setValue(participant, newValue);
                        scoreSetToRetrieve.add(diffPeriod);
                    }
                }
            }
            res.put(newScore.getKey(), scoreSetToRetrieve);
        }
        return res;
    }

    /**
     * Linear search by index that returns null when nothing matches, unlike getPeriod, which
     * returns a default period.
     */
    private static Period findPeriod(Set<Period> periodSet, int periodIndex) {
        for (Period period : periodSet) {
            if (period.getIndex().equals(periodIndex)) return period;
        }
        return null;
    }
}
