/*
 * A league carrying its own counters plus the ids and names of its region and sport, all filled in
 * through setters after construction. It extends NamedContent for id, name and the live and today
 * flags. isContainEvents derives whether the league has anything to show from the two event
 * counters.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;

/**
 * A league with the names and ids of its region and sport.
 */
public class League extends NamedContent {

    private boolean top;
    private int numberOfEvents;
    private int numberOfLiveEvents;
    private int videoCount;
    private int playableCount;
    /**
     * Boxed ids and names stay null until their setters run.
     */
    private Long groupId;
    private Tournament tournament;
    private Long regionId;
    private String regionName;
    private Long sportId;
    private String sportName;
    private BetSearchContentType contentType;

    /**
     * Passing null, null calls the two-argument NamedContent constructor directly. This skips the
     * no-argument one that fetches a label from the application, so id and name start null until
     * setId or setName.
     */
    public League() {
        super(null, null);
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getNumberOfEvents() {
        return numberOfEvents;
    }

    public void setNumberOfEvents(int numberOfEvents) {
        this.numberOfEvents = numberOfEvents;
    }

    public void setNumberOfLiveEvents(int numberOfLiveEvents) {
        this.numberOfLiveEvents = numberOfLiveEvents;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getPlayableCount() {
        return playableCount;
    }

    public void setPlayableCount(int playableCount) {
        this.playableCount = playableCount;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Tournament getTournament() {
        return tournament;
    }

    public void setTournament(Tournament tournament) {
        this.tournament = tournament;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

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

    public BetSearchContentType getContentType() {
        return contentType;
    }

    public void setContentType(BetSearchContentType contentType) {
        this.contentType = contentType;
    }

    /**
     * True when the league has prematch or live events.
     */
    public boolean isContainEvents() {
        // Either counter is enough; for example 0 prematch and 3 live gives true, and 0 and 0
        // gives false; negative counts count as none.
        return numberOfEvents > 0 || numberOfLiveEvents > 0;
    }

    /**
     * Returns the same fixed glyph string as Leagues, not anything from the brand config.
     */
    @Override
    public String getFontIcon() {
        return "\ue999";
    }
}
