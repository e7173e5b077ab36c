package com.dalmenia.betdroid_lib.recyclerview;

/**
 * Told when the state of any recycler row changes (e.g. it is expanded).
 */
public interface ItemStateChangeListener {

	void onItemStateChanged();
}
