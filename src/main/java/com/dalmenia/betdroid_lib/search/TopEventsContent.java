package com.dalmenia.betdroid_lib.search;

/**
 * Breadcrumb item of the top events filter.
 */
public class TopEventsContent extends NamedContent {

    @Override
    public String getFontIcon() {
        return "\ue998";
    }
}
