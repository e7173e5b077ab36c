package com.dalmenia.betdroid_lib.pos.tournament;

import com.dalmenia.betdroid_lib.content_description.AbstractParcel;

/**
 * A block of tournament events (live or main): its title, whether it is hidden and how many
 * events it shows.
 */
public class TournamentsEvents {
    private String title;
    private boolean isHidden;
    private int count;

    public TournamentsEvents() {
    }

    public TournamentsEvents(AbstractParcel in) {
        title = in.readString();
        isHidden = in.readBoolean();
        count = in.readInt();
    }

    public void writeToAbstractParcel(AbstractParcel parcel) {
        parcel.writeString(title);
        parcel.writeBoolean(isHidden);
        parcel.writeInt(count);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
