package com.dalmenia.betdroid_lib.search;

/**
 * Breadcrumb item of the today filter.
 */
public class TodayContent extends NamedContent {

    @Override
    public String getFontIcon() {
        return "\ue996";
    }
}
