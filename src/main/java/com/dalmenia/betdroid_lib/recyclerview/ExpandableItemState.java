/*
 * Holds one item's expanded flag and reports real changes to an observer. The public setter always
 * notifies. The package-private setter lets the adapter change many states at once without a flood
 * of callbacks. Setting the current value again is ignored.
 */
package com.dalmenia.betdroid_lib.recyclerview;

public class ExpandableItemState {
	private boolean isExpanded;
	private ItemStateObserver stateObserver;

	public ExpandableItemState(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean expanded) {
		setExpanded(expanded, true);
	}

	void setExpanded(boolean isExpanded, boolean notifyObserver) {
		if (this.isExpanded == isExpanded) {
			return;
		}
		this.isExpanded = isExpanded;
		if (notifyObserver && stateObserver != null) {
			stateObserver.notifyItemStateChanged();
		}
	}

	void setObserver(ItemStateObserver stateObserver) {
		this.stateObserver = stateObserver;
	}
}
