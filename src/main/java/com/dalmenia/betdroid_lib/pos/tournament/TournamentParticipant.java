/*
 * Holds a participant's title, short title, region id and type, COUNTRY or CLUB, and writes the
 * four values to an AbstractParcel in the same order the parcel constructor reads them. A new
 * participant starts with empty titles, region id -1 meaning no region, and type COUNTRY.
 */
package com.dalmenia.betdroid_lib.pos.tournament;

import com.dalmenia.betdroid_lib.content_description.AbstractParcel;

public class TournamentParticipant {
    public final static int COUNTRY = 0;
    public final static int CLUB = 1;

    private String title = "";
    private String shotTitle = "";
    /**
     * -1 marks a missing region for isRegionExist, so a real region id of -1 would read as absent.
     */
    private int regionId = -1;
    private int type = COUNTRY;

    public TournamentParticipant() {
    }

    public TournamentParticipant(AbstractParcel in) {
        title = in.readString();
        shotTitle = in.readString();
        // Region id and type are read after the two strings, mirroring the write order.
        regionId = in.readInt();
        type = in.readInt();
    }

    public void writeToAbstractParcel(AbstractParcel parcel) {
        parcel.writeString(title);
        parcel.writeString(shotTitle);
        parcel.writeInt(regionId);
        parcel.writeInt(type);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShotTitle() {
        return shotTitle;
    }

    public void setShotTitle(String shotTitle) {
        this.shotTitle = shotTitle;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public boolean isRegionExist() {
        return regionId != -1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTypeCountry() {
        // setType accepts any int, so any value other than COUNTRY, CLUB or otherwise, makes this
        // false.
        return type == COUNTRY;
    }
}
