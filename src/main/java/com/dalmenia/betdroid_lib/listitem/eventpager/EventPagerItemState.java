/*
 * Holds per-row state that the list adapter keeps across rebinds: the id of the selected sport tab
 * and, for each tab id, the id of the market template chosen for it. Putting a template for a tab
 * replaces any earlier choice for that tab.
 */
package com.dalmenia.betdroid_lib.listitem.eventpager;

import com.dalmenia.betdroid_lib.listitem.ListItemState;

import java.util.HashMap;
import java.util.Map;

public class EventPagerItemState implements ListItemState {

    private Long mSelectedTabId;
    private Map<Integer, Integer> mSelectedMarketTemplatesMap = new HashMap<>();

    public Long getSelectedTabId() {
        return mSelectedTabId;
    }

    public void setSelectedTabId(Long tabId) {
        mSelectedTabId = tabId;
    }

    /**
     * Returns null when no template has been stored for this tab.
     */
    public Integer getSelectedMarketTemplate(int tabId) {
        return mSelectedMarketTemplatesMap.get(tabId);
    }

    public void putSelectedMarketTemplate(int tabId, int marketTemplateId) {
        mSelectedMarketTemplatesMap.put(tabId, marketTemplateId);
    }
}
