/*
 * Extends the list result with the bet-search list type, the content description and the search
 * data that produced the rows.
 */
package com.dalmenia.betdroid_lib.data.info;

import com.dalmenia.betdroid_lib.content_description.BetSearchListType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.search.BetSearchData;

import java.util.List;

public class BetSearchItemsInfo extends ListItemsInfo<GeneralListItem> {
    
    private BetSearchListType betSearchListType;
    private ContentDescription contentDescription;
    private BetSearchData betSearchData;

    public BetSearchListType getBetSearchListType() {
        return this.betSearchListType;
    }
    
    /**
     * Leaves the list type, description and search data null.
     */
    public BetSearchItemsInfo(List<GeneralListItem> items) {
        super(items);
    }

    /**
     * Keeps a clone rather than the caller's description instance; a null description throws
     * NullPointerException at the clone call.
     */
    public BetSearchItemsInfo(List<GeneralListItem> items, ContentDescription[] breadCrumbs, BetSearchListType betSearchListType, ContentDescription contentDescription, BetSearchData betSearchData) {
        super(items, breadCrumbs);
        this.betSearchListType = betSearchListType;
        this.contentDescription = contentDescription.clone();
        this.betSearchData = betSearchData;
    }

    public ContentDescription getContentDescription() {
        return contentDescription;
    }

    public BetSearchData getBetSearchData() {
        return betSearchData;
    }
}
