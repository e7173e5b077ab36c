/*
 * Enumerates sport measure kinds, each tying a fixed icon ID string to five int string IDs that
 * callers read back through plain getters. The constants carry no behaviour of their own.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.R;

public enum SportMeasures {

    /**
     * Every constant passes the same int in all five string slots, and only the icon string
     * varies. Several constants share one icon, such as leagues, tennisTournaments,
     * esportTournaments and races, so every getter returns identical values for them.
     */
    leagues("\ue977", R.string.string_empty, R.string.string_empty, R.string.string_empty, R.string.string_empty, R.string.string_empty),

    tournaments("\ue999",R.string.string_empty,R.string.string_empty, R.string.string_empty, R.string.string_empty, R.string.string_empty),

    tennisTournaments("\ue977",R.string.string_empty, R.string.string_empty, R.string.string_empty, R.string.string_empty, R.string.string_empty),

    esportTournaments("\ue977",R.string.string_empty, R.string.string_empty, R.string.string_empty, R.string.string_empty, R.string.string_empty),

    races("\ue977",R.string.string_empty, R.string.string_empty, R.string.string_empty, R.string.string_empty, R.string.string_empty),

    competitions("\ue962", R.string.string_empty,R.string.string_empty, R.string.string_empty, R.string.string_empty, R.string.string_empty),

    events("\ue999", R.string.string_empty,R.string.string_empty, R.string.string_empty, R.string.string_empty, R.string.string_empty);

    private final String mIconID;
    private final int mSectionStringID;
    private final int mNameStringID;
    private final int mMoreMeasuresStringID;
    private final int mLessMeasuresStringID;
    private final int mAlertsAllEventsStringID;

    /**
     * Arguments run icon, section, name, more, less, then alerts-all-events. Since the five ints
     * share one type, swapping two of them still compiles and silently mixes up the getters.
     */
    SportMeasures(String iconID, int sectionStringID, int nameStringID,
                  int moreMeasuresStringID, int lessMeasuresStringID, int alertsAllEventsStringId) {

        mIconID = iconID;
        mSectionStringID = sectionStringID;
        mNameStringID = nameStringID;
        mMoreMeasuresStringID = moreMeasuresStringID;
        mLessMeasuresStringID = lessMeasuresStringID;
        mAlertsAllEventsStringID = alertsAllEventsStringId;
    }

    public String getIconID() {
        return mIconID;
    }

    public int getSectionStringID() {
        return mSectionStringID;
    }

    public int getNameStringID() {
        return mNameStringID;
    }

    /**
     * Returns the value stored as mMoreMeasuresStringID; getLessStringID likewise returns
     * mLessMeasuresStringID.
     */
    public int getMoreStringID() {
        return mMoreMeasuresStringID;
    }

    public int getLessStringID() {
        return mLessMeasuresStringID;
    }

    public int getAlertsAllEventsStringId() {
        return mAlertsAllEventsStringID;
    }
}
