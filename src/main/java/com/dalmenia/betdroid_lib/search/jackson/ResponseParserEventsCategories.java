/*
 * Turns the events read by the inherited events parser into MyAlertsData entries keyed by event
 * id, keeping only the first event of each positive event group id.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import androidx.collection.LongSparseArray;

import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.MyAlertsData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseParserEventsCategories extends ResponseParserEvents implements IResponseParserCategories {

    /**
     * Builds a new map on every call, and the duplicate tracker lives only for that call. Example:
     * events with group ids 7, 7, null and 0 keep the first event of group 7 plus the null and 0
     * ones.
     */
    @Override
    public Map<Long, MyAlertsData> getCategories() {
        List<Event> events = getEvents();
        LongSparseArray<Boolean> mDublicates = new LongSparseArray<Boolean>();
        Map<Long, MyAlertsData> dataMap = new HashMap<Long, MyAlertsData>();
        for (Event event : events) {
            if (isEventNotDuplicate(event, mDublicates)) {
                MyAlertsData myAlertsData = new MyAlertsData(event.getSportId(), event.getId(), event.getEventGroupId(), event.getEventShortName());
                dataMap.put(event.getId(), myAlertsData);
            }
        }
        return dataMap;
    }

    /**
     * Records a positive group id the first time it is seen; null and non-positive ids never count
     * as duplicates.
     */
    private boolean isEventNotDuplicate(Event event, LongSparseArray<Boolean> dublicates) {
        if (event.getEventGroupId() == null) {
            return true;
        } else if (event.getEventGroupId() > 0) {
            if (dublicates.indexOfKey(event.getEventGroupId()) < 0) {
                dublicates.append(event.getEventGroupId(), true);
                return true;
            }
            return false;
        } else if (event.getEventGroupId() <= 0) {
            return true;
        }
        return true;
    }
}
