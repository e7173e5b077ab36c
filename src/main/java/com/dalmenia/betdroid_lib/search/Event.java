/*
 * Mutable model of one sports event, filled field by field through setters and add methods.
 * Besides storing values it derives state: isStarted, isFinished and
 * isEventFinishedForEventListOnly combine the live flag, the scoreboard's current period and the
 * stored secondsToStart, and the more-options checks combine the participants with the playable
 * flag. Market lookups scan the games and game groups in order, and setScoreboard links the board
 * back to its event. The copy constructor shares all references with its source.
 */
package com.dalmenia.betdroid_lib.search;

import android.text.format.Time;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * An event of the sports offer: ids, names, league/region/sport, start time and state, markets,
 * participants, scoreboard and video.
 */
public class Event {

    /**
     * Scoreboard period the offer uses for a finished event.
     */
    private static final int PERIOD_FINISHED = 255;

    /**
     * Boxed ids such as this one stay null until set; the primitive fields below default to 0 or
     * false.
     */
    private Long id;
    private Long mainEventId;
    private String partnerId;
    private List<Long> livesplitIds;
    private Long eventGroupId;

    private String name;
    private String eventShortName;

    private Long sportId;
    private String sportName;
    private Long leagueId;
    private Long leagueGroupId;
    private String leagueName;
    private Long reagionId;
    private String regionName;
    private String regionCodeName;
    private Tournament tournament;
    /**
     * Primitive, so an unset flag region reads as 0 rather than null.
     */
    private long leftFlagRegionId;
    private long rightFlagRegionId;
    private BetSearchContentType contentType;

    /**
     * android.text.format.Time objects are mutable and stored by reference, so later changes the
     * caller makes to the passed Time show here.
     */
    private Time startTime;
    private Time serverTime;
    private String eventStartTime;
    private long secondsToStart;
    private boolean live;
    private boolean playable;
    private boolean globalTop;
    /**
     * Starts at -1 so an event whose rank is never set counts as no highlight.
     */
    private int highlightsRank = -1;
    private boolean hasTopBadge;
    private boolean statisticAvailable;
    private boolean leagueStatisticAvailable;
    /**
     * Both counts are stored as the parser gives them; neither is derived from games, so they can
     * differ from getGames().size().
     */
    private int marketsCount;
    private int openMarketsCount;

    /**
     * The three lists start empty so addGame, addGameGroup and addParticipant work on a fresh
     * event; the copy constructor replaces them with the other event's lists.
     */
    private List<Game> games = new ArrayList<>();
    /**
     * Held apart from games; addTopGame overwrites it and does not add it to games.
     */
    private Game topGame;
    private ArrayList<GameGroup> gameGroups = new ArrayList<>();
    /**
     * Boxed, so null until setMainMarketId; nothing here checks that it matches a game in games.
     */
    private Long mainMarketId;
    private boolean appliedMarketFilter;

    private List<Participant> participants = new ArrayList<>();
    /**
     * Null until setScoreboard; every state check below tests it for null first.
     */
    private Scoreboard scoreboard;

    private String videoId;
    private String videoPublished;
    private String videoProvider;
    private boolean videoAvailable;
    private boolean videoStartPlayAutomatically;

    public Event() {
    }

    /**
     * Shallow copy: markets, participants and scoreboard are shared with the original.
     */
    public Event(Event other) {
        // Every field, Time objects and lists included, is assigned by reference, so a game added
        // or a Time changed through one event shows in the other.
        id = other.id;
        mainEventId = other.mainEventId;
        partnerId = other.partnerId;
        livesplitIds = other.livesplitIds;
        eventGroupId = other.eventGroupId;
        name = other.name;
        eventShortName = other.eventShortName;
        sportId = other.sportId;
        sportName = other.sportName;
        leagueId = other.leagueId;
        leagueGroupId = other.leagueGroupId;
        leagueName = other.leagueName;
        reagionId = other.reagionId;
        regionName = other.regionName;
        regionCodeName = other.regionCodeName;
        tournament = other.tournament;
        leftFlagRegionId = other.leftFlagRegionId;
        rightFlagRegionId = other.rightFlagRegionId;
        contentType = other.contentType;
        startTime = other.startTime;
        serverTime = other.serverTime;
        eventStartTime = other.eventStartTime;
        secondsToStart = other.secondsToStart;
        live = other.live;
        playable = other.playable;
        globalTop = other.globalTop;
        highlightsRank = other.highlightsRank;
        hasTopBadge = other.hasTopBadge;
        statisticAvailable = other.statisticAvailable;
        leagueStatisticAvailable = other.leagueStatisticAvailable;
        marketsCount = other.marketsCount;
        openMarketsCount = other.openMarketsCount;
        games = other.games;
        topGame = other.topGame;
        gameGroups = other.gameGroups;
        mainMarketId = other.mainMarketId;
        appliedMarketFilter = other.appliedMarketFilter;
        participants = other.participants;
        // Assigned directly, not through setScoreboard, so the shared board's back link still
        // points at the original event.
        scoreboard = other.scoreboard;
        videoId = other.videoId;
        videoPublished = other.videoPublished;
        videoProvider = other.videoProvider;
        videoAvailable = other.videoAvailable;
        videoStartPlayAutomatically = other.videoStartPlayAutomatically;
    }

    // ids

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMainEventId(Long mainEventId) {
        this.mainEventId = mainEventId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * Id that stays the same over reloads: vendor and event id.
     */
    public String getInfoStableId() {
        // String.valueOf turns a null id into the text "null" before it reaches getCacheID.
        return StringHelper.getCacheID(partnerId, String.valueOf(id));
    }

    public void setLivesplitIds(List<Long> livesplitIds) {
        this.livesplitIds = livesplitIds;
    }

    /**
     * Null or a value of 0 or less means the event belongs to no group.
     */
    public Long getEventGroupId() {
        return eventGroupId;
    }

    public void setEventGroupId(Long eventGroupId) {
        this.eventGroupId = eventGroupId;
    }

    // names

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEventShortName() {
        return eventShortName;
    }

    public void setEventShortName(String eventShortName) {
        this.eventShortName = eventShortName;
    }

    public String getNoOddsAvailableText() {
        // Reads the string_empty resource through the application instance instead of a Context
        // passed in.
        return BetdroidApplication.instance().getString(R.string.string_empty);
    }

    // classification

    public Long getSportId() {
        return sportId;
    }

    public void setSportId(Long sportId) {
        this.sportId = sportId;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public Long getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(Long leagueId) {
        this.leagueId = leagueId;
    }

    public Long getLeagueGroupId() {
        return leagueGroupId;
    }

    public void setLeagueGroupId(Long leagueGroupId) {
        this.leagueGroupId = leagueGroupId;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public Long getReagionId() {
        return reagionId;
    }

    public void setReagionId(Long reagionId) {
        this.reagionId = reagionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionCodeName() {
        return regionCodeName;
    }

    public void setRegionCodeName(String regionCodeName) {
        this.regionCodeName = regionCodeName;
    }

    public Tournament getTournament() {
        return tournament;
    }

    public void setTournament(Tournament tournament) {
        this.tournament = tournament;
    }

    public long getLeftFlagRegionId() {
        return leftFlagRegionId;
    }

    public void setLeftFlagRegionId(long leftFlagRegionId) {
        this.leftFlagRegionId = leftFlagRegionId;
    }

    public long getRightFlagRegionId() {
        return rightFlagRegionId;
    }

    public void setRightFragRegionId(long rightFlagRegionId) {
        this.rightFlagRegionId = rightFlagRegionId;
    }

    public BetSearchContentType getContentType() {
        return contentType;
    }

    public void setContentType(BetSearchContentType contentType) {
        this.contentType = contentType;
    }

    // time and state

    public Time getStartTime() {
        return startTime;
    }

    public void setStartTime(Time startTime) {
        this.startTime = startTime;
    }

    public void setServerTime(Time serverTime) {
        this.serverTime = serverTime;
    }

    public String getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        // Text form kept separately from startTime; the two are not kept in sync here.
        this.eventStartTime = eventStartTime;
    }

    /**
     * Seconds until the start, counted when the event was parsed; negative once started.
     */
    public long getSecondsToStart() {
        return secondsToStart;
    }

    public void setSecondsToStart(long secondsToStart) {
        this.secondsToStart = secondsToStart;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    /**
     * A live event is started once its scoreboard is past the pre-match period and not finished.
     */
    public boolean isStarted() {
        // Example: live with period 1 gives true; period 0 gives false (pre-match); period 255
        // gives false through isFinished; a non-live event is never started, whatever its board
        // says. The null check on getCurrentPeriod comes before the > 0 comparison, which unboxes
        // and would throw on null.
        return live && scoreboard != null && scoreboard.getCurrentPeriod() != null
                && scoreboard.getCurrentPeriod() > 0 && !isFinished();
    }

    public boolean isFinished() {
        // Integer.equals with the boxed constant gives false for a null period, where comparing
        // with == against the int constant would unbox and throw. The live flag plays no part, so
        // a pre-match event whose board shows 255 also counts as finished.
        return scoreboard != null && Integer.valueOf(PERIOD_FINISHED).equals(scoreboard.getCurrentPeriod());
    }

    /**
     * Lists also treat a pre-match event whose start time has passed as over.
     */
    public boolean isEventFinishedForEventListOnly() {
        // Example: a pre-match event with secondsToStart -30 counts as over, one with 600 does
        // not; a live event counts only when its board shows period 255. Without a startTime the
        // clock test is skipped, so such an event is over only through its board.
        return isFinished() || (!live && startTime != null && secondsToStart < 0);
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setGlobalTop(boolean globalTop) {
        this.globalTop = globalTop;
    }

    /**
     * Rank in the highlights; negative when the event is no highlight.
     */
    public int getHighlightsRank() {
        return highlightsRank;
    }

    public void setHighlightsRank(int highlightsRank) {
        this.highlightsRank = highlightsRank;
    }

    public boolean hasTopBadge() {
        return hasTopBadge;
    }

    public void setHasTopBadge(boolean hasTopBadge) {
        this.hasTopBadge = hasTopBadge;
    }

    public void setStatisticAvailable(boolean statisticAvailable) {
        this.statisticAvailable = statisticAvailable;
    }

    public void setLeagueStatisticAvailable(boolean leagueStatisticAvailable) {
        this.leagueStatisticAvailable = leagueStatisticAvailable;
    }

    public void setMarketsCount(int marketsCount) {
        this.marketsCount = marketsCount;
    }

    public int getOpenMarketsCount() {
        return openMarketsCount;
    }

    public void setOpenMarketsCount(int openMarketsCount) {
        this.openMarketsCount = openMarketsCount;
    }

    /**
     * Two participants playing against each other.
     */
    public boolean isPairGame() {
        // A null list gives false; one or three participants are not a pair.
        return participants != null && participants.size() == 2;
    }

    /**
     * Live alerts can be set for playable events.
     */
    public boolean isLiveAlertsAvailable() {
        // Depends on the playable flag alone; live state and start time play no part.
        return playable;
    }

    /**
     * The more-options popup offers favourites for the participants of a pair game and live
     * alerts.
     */
    public boolean isMoreOptionsAvailable() {
        // So a playable event with one participant still shows the popup, and a non-playable pair
        // game shows it for favourites.
        return isPairGame() || isLiveAlertsAvailable();
    }

    // markets

    public void addGame(Game game) {
        // Appends to the list the event holds, which copies made with the copy constructor share.
        games.add(game);
    }

    public List<Game> getGames() {
        return games;
    }

    public void addTopGame(Game game) {
        // Each call replaces the previous top game; only the last one is kept.
        topGame = game;
    }

    /**
     * The market shown on event cards; null when no market matched the market filter.
     */
    public Game getTopGame() {
        return topGame;
    }

    public Game getGameByTemplateId(int templateId) {
        // Linear scan that returns the first match, so with two markets of one template the later
        // is never returned; null when none matches.
        for (Game game : games) {
            if (game.getMarketTemplateId() == templateId) {
                return game;
            }
        }
        return null;
    }

    public ArrayList<GameGroup> getGameGroups() {
        return gameGroups;
    }

    public void addGameGroup(GameGroup gameGroup) {
        gameGroups.add(gameGroup);
    }

    public GameGroup getGameGroupByID(long groupId) {
        for (GameGroup gameGroup : gameGroups) {
            // getGroupID is boxed and == with the long groupId unboxes it, so the null test must
            // come first and a group without id is skipped. First match wins.
            if (gameGroup.getGroupID() != null && gameGroup.getGroupID() == groupId) {
                return gameGroup;
            }
        }
        return null;
    }

    public Long getMainMarketId() {
        return mainMarketId;
    }

    public void setMainMarketId(Long mainMarketId) {
        this.mainMarketId = mainMarketId;
    }

    public void setAppliedMarketFilter(boolean appliedMarketFilter) {
        this.appliedMarketFilter = appliedMarketFilter;
    }

    // participants and score

    public List<Participant> getParticipants() {
        // Returns the held list itself, so changes through it alter this event and any copy
        // sharing the list.
        return participants;
    }

    public void addParticipant(Participant participant) {
        participants.add(participant);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    /**
     * The board also learns its event (the score rows read the event's state through it).
     */
    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
        // Passing null clears the board here but leaves the old board's back link to this event
        // untouched.
        if (scoreboard != null) {
            // The back link is overwritten each time, so a board set on two events refers to the
            // last one.
            scoreboard.setEvent(this);
        }
    }

    // video

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPublished(String videoPublished) {
        this.videoPublished = videoPublished;
    }

    public String getVideoProvider() {
        return videoProvider;
    }

    public void setVideoProvider(String videoProvider) {
        this.videoProvider = videoProvider;
    }

    /**
     * Reports only the stored flag; it is not derived from videoId or videoProvider.
     */
    public boolean isVideoAvailable() {
        return videoAvailable;
    }

    public void setVideoAvailable(boolean videoAvailable) {
        this.videoAvailable = videoAvailable;
    }

    public boolean isVideoStartPlayAutomatically() {
        return videoStartPlayAutomatically;
    }

    public void setVideoStartPlayAutomatically(boolean videoStartPlayAutomatically) {
        this.videoStartPlayAutomatically = videoStartPlayAutomatically;
    }
}
