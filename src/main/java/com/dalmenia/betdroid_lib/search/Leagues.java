package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;

/**
 * Breadcrumb item of the league list of one sport; its id is the sport id.
 */
public class Leagues extends NamedContent {

    public Leagues(Long sportId) {
        super(sportId, BetdroidApplication.instance().getString(R.string.string_empty));
    }

    @Override
    public String getFontIcon() {
        return "\ue999";
    }
}
