/*
 * Search entry whose id and name live in static fields, so all instances share them and a set on
 * one changes all; live and today flags are not stored and always read true.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;

public class AZSports implements AbstractContent {

    /**
     * Read from resources at class initialization, so the application instance must exist before
     * first use.
     */
    private static String mName = BetdroidApplication.instance().getString(R.string.string_empty);
    private static Long mID = -1L;

    @Override
    public void setId(Long id) {
        AZSports.mID = id;
    }

    @Override
    public Long getId() {
        return mID;
    }

    @Override
    public void setName(String name) {
        AZSports.mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setLive(boolean isLive) {

    }

    @Override
    public boolean isLive() {
        return true;
    }

    @Override
    public void setToday(boolean isToday) {

    }

    @Override
    public boolean isToday() {
        return true;
    }

    @Override
    public String getFontIcon() {
        return "\ue973";
    }
}
