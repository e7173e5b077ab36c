package com.dalmenia.betdroid_lib.search;

/**
 * Breadcrumb item of a sport's country list.
 */
public class CountriesContent extends NamedContent {

    @Override
    public String getFontIcon() {
        return "\ue950";
    }
}
