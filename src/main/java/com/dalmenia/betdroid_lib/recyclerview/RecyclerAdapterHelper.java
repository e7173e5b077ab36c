package com.dalmenia.betdroid_lib.recyclerview;

import com.dalmenia.betdroid_lib.recycleritem.RecyclerItem;

import java.util.List;

class RecyclerAdapterHelper {

	/**
	 * True when both lists have the same row types in the same order, so the rows can be rebound
	 * in place.
	 */
	static boolean isItemTypeSequenceEquals(List<RecyclerItem> oldItems, List<RecyclerItem> newItems) {
		if (oldItems.size() != newItems.size()) {
			return false;
		}
		for (int i = 0; i < oldItems.size(); i++) {
			if (oldItems.get(i).getType() != newItems.get(i).getType()) {
				return false;
			}
		}
		return true;
	}
}
