package com.dalmenia.betdroid_lib.search.jackson;

import android.graphics.Color;

/**
 * Kit colours and names of a participant from the scoreboard.
 */
public class ParticipantInfo {

    /**
     * Colours of the left and right participant when the scoreboard gives none.
     */
    public static final int[] DEFAULT_COLORS = {Color.rgb(0x1e, 0x88, 0xe5), Color.rgb(0xe5, 0x39, 0x35)};

    private int shirtColor;
    private int shortsColor;
    private String name;
    private String shortName;

    public ParticipantInfo() {
    }

    public int getShirtColor() {
        return shirtColor;
    }

    public void setShirtColor(int shirtColor) {
        this.shirtColor = shirtColor;
    }

    public void setShortsColor(int shortsColor) {
        this.shortsColor = shortsColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
