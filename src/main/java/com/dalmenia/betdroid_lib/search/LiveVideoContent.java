package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.BetdroidApplication;

/**
 * Breadcrumb item of the live video list.
 */
public class LiveVideoContent extends NamedContent {

    @Override
    public String getFontIcon() {
        return BetdroidApplication.instance().getBrandConfig().getLiveIcon();
    }
}
