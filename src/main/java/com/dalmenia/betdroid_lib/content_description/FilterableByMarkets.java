package com.dalmenia.betdroid_lib.content_description;

/**
 * A description whose events can be shown with one market template selected.
 */
public interface FilterableByMarkets {

    int getMarketFilterId();

    void setMarketFilterId(int marketFilterId);
}
