package com.dalmenia.betdroid_lib.regulations;

/**
 * A SiteCore regulation article for the user's country: its key (e.g. "licence-info"), HTML text,
 * image and the page its title links to. The field names are the JSON keys.
 */
public class CountryRegulationData {
    private String articleKey;
    private String text;
    private String imageURL;
    private String titleLink;

    public String getArticleKey() {
        return articleKey;
    }

    public String getText() {
        return text;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getTitleLink() {
        return titleLink;
    }
}
