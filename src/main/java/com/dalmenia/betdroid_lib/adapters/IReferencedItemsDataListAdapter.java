package com.dalmenia.betdroid_lib.adapters;

import android.widget.ListAdapter;

import java.util.List;

/**
 * A list adapter that shows the caller's list itself (no copy is made).
 */
public interface IReferencedItemsDataListAdapter<E> extends ListAdapter {

    void updateData(List<E> items);

    void updateDataAndNotifyDataSetChanged(List<E> items);

    void notifyDataSetChanged();
}
