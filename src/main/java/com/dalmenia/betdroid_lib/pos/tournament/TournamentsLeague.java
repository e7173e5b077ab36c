/*
 * Holds one league entry of a tournament (a group name, a title, paired main and live ids for
 * sport, region and league, and a participant list) and copies it to and from an AbstractParcel.
 * The parcel constructor and writeToAbstractParcel must read and write the same fields in the same
 * order, because the parcel carries values by position only. Each TournamentParticipant is encoded
 * inline by its own write method and decoded by its own parcel constructor.
 */
package com.dalmenia.betdroid_lib.pos.tournament;

import com.dalmenia.betdroid_lib.content_description.AbstractParcel;

import java.util.ArrayList;
import java.util.List;

public class TournamentsLeague {
	private String groupName;
	private String titleString;

	private Long mainSportId;
	private Long liveSportId;
	private Long mainRegionId;
	private Long liveRegionId;
	private Long mainLeagueId;
	private Long liveLeagueId;

	private List<TournamentParticipant> participants;

	public TournamentsLeague() {
		// default constructor
	}

	public TournamentsLeague(final AbstractParcel parcel) {
		groupName = parcel.readString();
		titleString = parcel.readString();

		mainSportId = parcel.readLongObj();
		liveSportId = parcel.readLongObj();
		mainRegionId = parcel.readLongObj();
		liveRegionId = parcel.readLongObj();
		mainLeagueId = parcel.readLongObj();
		liveLeagueId = parcel.readLongObj();

		// The count doubles as a null marker: any negative count restores a null list, zero gives
		// an empty list, and a count of 2 reads the next two participant records in order.
		final int participantSize = parcel.readInt();
		if (participantSize >= 0) {
			// Sized to the count just read so the list doesn't grow while it is filled.
			participants = new ArrayList<TournamentParticipant>(participantSize);
			for (int i = 0; i < participantSize; i++) {
				participants.add(new TournamentParticipant(parcel));
			}
		} else {
			participants = null;
		}
	}

	public void writeToAbstractParcel(final AbstractParcel parcel) {
		parcel.writeString(groupName);
		parcel.writeString(titleString);

		parcel.writeLongObj(mainSportId);
		parcel.writeLongObj(liveSportId);
		parcel.writeLongObj(mainRegionId);
		parcel.writeLongObj(liveRegionId);
		parcel.writeLongObj(mainLeagueId);
		parcel.writeLongObj(liveLeagueId);

		// A null list is written as -1 so the reader can tell it apart from an empty one; with -1
		// the loop below runs zero times, so no participant data follows the count.
		final int participantSize = participants != null ? participants.size() : -1;
		parcel.writeInt(participantSize);
		for (int i = 0; i < participantSize; i++) {
			participants.get(i).writeToAbstractParcel(parcel);
		}
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(final String groupName) {
		this.groupName = groupName;
	}

	public String getTitleString() {
		return titleString;
	}

	public void setTitleString(final String titleString) {
		this.titleString = titleString;
	}

	public Long getMainSportId() {
		return mainSportId;
	}

	public void setMainSportId(final Long mainSportId) {
		this.mainSportId = mainSportId;
	}

	public Long getLiveSportId() {
		return liveSportId;
	}

	public void setLiveSportId(final Long liveSportId) {
		this.liveSportId = liveSportId;
	}

	public Long getMainRegionId() {
		return mainRegionId;
	}

	public void setMainRegionId(final Long mainRegionId) {
		this.mainRegionId = mainRegionId;
	}

	public Long getLiveRegionId() {
		return liveRegionId;
	}

	public void setLiveRegionId(final Long liveRegionId) {
		this.liveRegionId = liveRegionId;
	}

	public Long getMainLeagueId() {
		return mainLeagueId;
	}

	public void setMainLeagueId(final Long mainLeagueId) {
		this.mainLeagueId = mainLeagueId;
	}

	public Long getLiveLeagueId() {
		return liveLeagueId;
	}

	public void setLiveLeagueId(final Long liveLeagueId) {
		this.liveLeagueId = liveLeagueId;
	}

	public List<TournamentParticipant> getParticipants() {
		return participants;
	}

	public void setParticipants(final List<TournamentParticipant> participants) {
		this.participants = participants;
	}
}
