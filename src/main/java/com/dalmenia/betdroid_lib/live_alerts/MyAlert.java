/*
 * Data holder for one alert row: an id with a type, or an id with a name and a content count, plus
 * optional region, sport name and sport id set afterwards; getCountAsString turns the count into
 * display text.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;

public class MyAlert {
    private long mID;
    private String mName;
    private int mContentCount;
    private String mType;
    private String mRegionName;
    private String mSportName;
    private long mSportID;

    /**
     * Name stays null and the count 0, so getCountAsString returns an empty string.
     */
    public MyAlert(long id, String type) {
        mID = id;
        mType = type;
    }

    public MyAlert(long id, String name, int count) {
        mID = id;
        mName = name;
        mContentCount = count;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public Long getID() {
        return mID;
    }

    /**
     * The Long is unboxed into a long field, so passing null throws NullPointerException.
     */
    public void setID(Long iD) {
        this.mID = iD;
    }

    public int getContentCount() {
        return mContentCount;
    }

    public void setContentCount(int contentCount) {
        this.mContentCount = contentCount;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public long getSportID() {
        return mSportID;
    }

    public void setSportID(long sportID) {
        this.mSportID = sportID;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public void setRegionName(String regionName) {
        this.mRegionName = regionName;
    }

    public String getSportName() {
        return mSportName;
    }

    public void setSportName(String sportName) {
        this.mSportName = sportName;
    }

    /**
     * A count of -1 shows the app string resource, 0 shows an empty string, and any other value
     * shows its decimal digits.
     */
    public String getCountAsString() {
        if (mContentCount == -1) {
            return BetdroidApplication.instance().getString(R.string.string_empty);
        } else if (mContentCount == 0) {
            return "";
        }
        return String.valueOf(mContentCount);
    }

}
