/*
 * Immutable holder of one quick link; the constructor stores the three strings as given, and the
 * getters only return them, so a link never changes after creation.
 */
package com.dalmenia.betdroid_lib.pos;

/**
 * One home-page quick link: title, icon-font key and deep link.
 */
public class QuickLink {
    private final String title;
    private final String icon;
    private final String link;

    public QuickLink(String title, String icon, String link) {
        this.title = title;
        this.icon = icon;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
