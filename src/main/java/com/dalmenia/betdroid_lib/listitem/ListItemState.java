package com.dalmenia.betdroid_lib.listitem;

/**
 * State of a row that outlives its view, kept by id in GeneralListAdapter.
 */
public interface ListItemState {
}
