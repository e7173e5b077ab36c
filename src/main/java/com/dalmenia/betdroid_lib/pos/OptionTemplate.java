package com.dalmenia.betdroid_lib.pos;

/**
 * One option column of a market template; index is its position in the template.
 */
public class OptionTemplate {
    private int index;
    private String name;

    public OptionTemplate(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
