package com.dalmenia.betdroid_lib.pos;

/**
 * Help page content from SiteCore: title and HTML text.
 */
public class HelpData {
    private final String title;
    private final String text;

    public HelpData(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
