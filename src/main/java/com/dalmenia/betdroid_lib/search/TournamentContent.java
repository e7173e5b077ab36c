/*
 * Breadcrumb item named after one tournament, with no id, using the tournament-list glyph.
 */
package com.dalmenia.betdroid_lib.search;

/**
 * Breadcrumb item of one tournament.
 */
public class TournamentContent extends NamedContent {

    public TournamentContent(String name) {
        super(null, name);
    }

    @Override
    public String getFontIcon() {
        return "\ue999";
    }
}
