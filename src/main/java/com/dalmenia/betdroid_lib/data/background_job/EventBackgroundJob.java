/*
 * Loads a single event by its global id through SearchManager, filtered to one market group and
 * the live flag, and wraps it in an EventInfo. The market group id is exposed so callers can tell
 * which group a job was built for.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import com.dalmenia.betdroid_lib.data.info.EventInfo;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.SearchManager;

public class EventBackgroundJob extends BackgroundJob<EventInfo> {
    private final long marketGroupId;
    private final String eventGlobalId;
    private final boolean isLive;

    public EventBackgroundJob(String eventGlobalId, long marketGroupId, boolean isLive) {
        this.eventGlobalId = eventGlobalId;
        this.marketGroupId = marketGroupId;
        this.isLive = isLive;
    }

    public long getMarketGroupId() { return marketGroupId; }

    @Override
    protected EventInfo requestData() {
        Event event = SearchManager.instance().getEventByIdWithMarketGroupFilter(eventGlobalId, marketGroupId, isLive);
        return new EventInfo(event);
    }
}
