package com.dalmenia.betdroid_lib.data.background_job;

import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.data.info.FinderListInfo;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.EventSearchResult;
import com.dalmenia.betdroid_lib.search.SearchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Job of the search page: the first page of the live and prematch events found by the page's
 * latest search, as event rows. Without a search it requests nothing and answers no rows.
 */
public class SearchBackgroundJob extends BackgroundJob<FinderListInfo> {

    private static final int PAGE_SIZE = 20;

    /**
     * The search page's latest search (space-separated keywords), kept for the session.
     */
    private static String sKeywords = "";

    private final String mKeywords = sKeywords;
    private final ContentDescription mContentDescription;

    public SearchBackgroundJob(ContentDescription contentDescription) {
        mContentDescription = contentDescription;
    }

    public static String getKeywords() {
        return sKeywords;
    }

    public static void setKeywords(String keywords) {
        sKeywords = keywords;
    }

    @Override
    protected FinderListInfo requestData() {
        List<GeneralListItem> items = new ArrayList<>();
        if (mKeywords.isEmpty()) {
            return new FinderListInfo(items, PAGE_SIZE, 0, 0, false);
        }
        EventSearchResult result = SearchManager.instance().events(null, mKeywords, null, null, null, 0, PAGE_SIZE);
        boolean hasLiveEvent = false;
        for (Event event : result.getEvents()) {
            items.add(new EventCardListItem(event));
            hasLiveEvent |= event.isLive();
        }
        // Read by UpdateIntervalFactory: live results refresh at the live interval.
        mContentDescription.setHasLiveEvent(hasLiveEvent);
        return new FinderListInfo(items, PAGE_SIZE, 1, result.getEventsCount(), hasLiveEvent);
    }
}
