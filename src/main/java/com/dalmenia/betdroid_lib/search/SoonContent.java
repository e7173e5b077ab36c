package com.dalmenia.betdroid_lib.search;

/**
 * Breadcrumb item of the starting-soon filter.
 */
public class SoonContent extends NamedContent {

    @Override
    public String getFontIcon() {
        return "\uea65";
    }
}
