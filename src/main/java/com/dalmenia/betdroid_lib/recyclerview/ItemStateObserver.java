/*
 * Fans an item state change out to registered listeners, calling each one in the order it was
 * added. A listener added twice is called twice.
 */
package com.dalmenia.betdroid_lib.recyclerview;

import java.util.ArrayList;
import java.util.List;

class ItemStateObserver {
	private List<ItemStateChangeListener> stateChangeListeners = new ArrayList<>();

	public void addStateChangeListener(ItemStateChangeListener listener) {
		stateChangeListeners.add(listener);
	}

	public void removeStateChangeListener(ItemStateChangeListener listener) {
		stateChangeListeners.remove(listener);
	}

	public void notifyItemStateChanged() {
		for (int i = 0; i < stateChangeListeners.size(); i++) {
			stateChangeListeners.get(i).onItemStateChanged();
		}
	}
}
