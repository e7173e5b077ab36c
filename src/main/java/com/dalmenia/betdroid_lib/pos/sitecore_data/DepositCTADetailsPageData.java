/*
 * Immutable holder of one content page; the constructor stores headline, image URL and description
 * as given, and the getters only return them, so a page cannot change after it is created.
 */
package com.dalmenia.betdroid_lib.pos.sitecore_data;

/**
 * One page of the deposit smart-help pager: headline, image and HTML description.
 */
public class DepositCTADetailsPageData {
    private final String headline;
    private final String imageUrl;
    private final String description;

    public DepositCTADetailsPageData(String headline, String imageUrl, String description) {
        this.headline = headline;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    public String getHeadline() {
        return headline;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }
}
