package com.dalmenia.betdroid_lib.pos;

/**
 * Cross-sale offer from SiteCore, shown as an entry of the app menu: its title and the page it
 * links to. The field names are the JSON keys.
 */
public class CrossSaleOfferData {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
