package com.dalmenia.betdroid_lib.search;

/**
 * Combination rule of a market: the minimum number of picks and the restriction code.
 */
public class ComboRestriction {

    private final int minimumCombo;
    private final int restriction;

    public ComboRestriction(int minimumCombo, int restriction) {
        this.minimumCombo = minimumCombo;
        this.restriction = restriction;
    }
}
