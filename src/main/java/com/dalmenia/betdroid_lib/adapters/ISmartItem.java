package com.dalmenia.betdroid_lib.adapters;

/**
 * Item of a SmartItemsListAdapter.
 */
public interface ISmartItem {

    /**
     * @return index into the adapter's layout array
     */
    int getViewType();
}
