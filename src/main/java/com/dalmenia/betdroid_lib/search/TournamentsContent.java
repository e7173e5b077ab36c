package com.dalmenia.betdroid_lib.search;

/**
 * Breadcrumb item of a sport's tournament list.
 */
public class TournamentsContent extends NamedContent {

    @Override
    public String getFontIcon() {
        return "\ue999";
    }
}
