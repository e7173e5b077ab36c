/*
 * Immutable holder of one tutorial page; the constructor stores image URL, title and text as
 * given, and the getters return them unchanged, so a page never changes once built.
 */
package com.dalmenia.betdroid_lib.pos;

/**
 * One tutorial page: image, title and HTML text.
 */
public class TutorialData {
    private final String imageUrl;
    private final String title;
    private final String mainText;

    public TutorialData(String imageUrl, String title, String mainText) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.mainText = mainText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMainText() {
        return mainText;
    }
}
