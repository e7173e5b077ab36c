package com.dalmenia.betdroid_lib.recyclerview;

/**
 * What a recycler row may ask of its adapter.
 */
public interface AdapterCallback {

	void expandAllItems();

	void collapseAllItems();
}
