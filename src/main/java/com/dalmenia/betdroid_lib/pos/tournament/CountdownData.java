/*
 * Holds the sport, region, league and event ids of a countdown together with two optional
 * participants, and writes and reads them through an AbstractParcel. The reading constructor must
 * consume fields in exactly the order writeToAbstractParcel writes them. Each optional participant
 * is preceded by a marker string: a non-null marker means a participant follows and null means
 * none.
 */
package com.dalmenia.betdroid_lib.pos.tournament;

import com.dalmenia.betdroid_lib.content_description.AbstractParcel;

public class CountdownData {
    private Long sportId;
    private Long regionId;
    private Long leagueId;
    private Long eventId;
    private TournamentParticipant participantLeft;
    private TournamentParticipant participantRight;

    public CountdownData() {
    }

    public CountdownData(AbstractParcel in) {
        sportId = in.readLongObj();
        regionId = in.readLongObj();
        // Event id is read before league id, matching the write order, and changing only one side
        // would swap the two ids after a round trip.
        eventId = in.readLongObj();
        leagueId = in.readLongObj();

        // Only whether the marker is null matters here, not its value.
        if (in.readString() != null) {
            participantLeft = new TournamentParticipant(in);
        }

        if (in.readString() != null) {
            participantRight = new TournamentParticipant(in);
        }
    }

    public void writeToAbstractParcel(AbstractParcel parcel) {
        parcel.writeLongObj(sportId);
        parcel.writeLongObj(regionId);
        parcel.writeLongObj(eventId);
        parcel.writeLongObj(leagueId);

        if (participantLeft != null) {
            // This non-null marker tells the reader that a participant follows.
            parcel.writeString("");
            participantLeft.writeToAbstractParcel(parcel);
        } else {
            parcel.writeString(null);
        }

        if (participantRight != null) {
            parcel.writeString("");
            participantRight.writeToAbstractParcel(parcel);
        } else {
            parcel.writeString(null);
        }
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getSportId() {
        return sportId;
    }

    public void setSportId(Long sportId) {
        this.sportId = sportId;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public Long getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(Long leagueId) {
        this.leagueId = leagueId;
    }

    public TournamentParticipant getParticipantLeft() {
        return participantLeft;
    }

    public void setParticipantLeft(TournamentParticipant participantLeft) {
        this.participantLeft = participantLeft;
    }

    public TournamentParticipant getParticipantRight() {
        return participantRight;
    }

    public void setParticipantRight(TournamentParticipant participantRight) {
        this.participantRight = participantRight;
    }

    public boolean isEventIdExist() {
        return eventId != null;
    }

    /**
     * Requires both participants to be present and to have a region id other than -1, so a single
     * missing side or region makes this false.
     */
    public boolean isParticipantsCorrect() {
        return participantLeft != null && participantLeft.isRegionExist() && participantRight != null && participantRight.isRegionExist();
    }
}
