/*
 * List result for paged loading, carrying the page size, the page number, the total event count
 * and whether any event is live.
 */
package com.dalmenia.betdroid_lib.data.info;

import com.dalmenia.betdroid_lib.listitem.GeneralListItem;

import java.util.List;

public class FinderListInfo extends ListItemsInfo<GeneralListItem> {
    private int pageSize;
    private int pageNumber;
    private int allEventsCount;
    private boolean hasLiveEvent;

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Product of page size and page number; for example, 20 and 3 give 60. It is not capped by
     * allEventsCount.
     */
    public int getLoadedEventsCount() {
        return pageSize * pageNumber;
    }

    public int getAllEventsCount() {
        return allEventsCount;
    }

    public boolean hasLiveEvent() {
        return hasLiveEvent;
    }

    public FinderListInfo(List<GeneralListItem> items, int pageSize, int pageNumber, int count, boolean hasLiveEvent) {
        super(items);
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.allEventsCount = count;
        this.hasLiveEvent = hasLiveEvent;
    }
}
