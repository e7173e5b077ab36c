/*
 * Reorders the drop-down list so that the item now shown in the spinner comes first. getView
 * records the index it renders, and getItem uses it to shift earlier items down one place.
 * Subclasses supply both kinds of view.
 */
package com.dalmenia.betdroid_lib.ui.view.cspinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class AutoArrangeAdapter<T extends BaseItem> extends BaseAdapter<T>{

    private int currentItemIndex;

    public AutoArrangeAdapter(Context context, List<T> items) {

        super(context, items);
    }

    /**
     * Pattern Method Factory
     * Should return view for current selected item.
     */
    public abstract View makeView(int itemIndex, View convertView, T item);

    /**
     * Pattern Method Factory
     * Should return view for any item in dropdown list.
     */
    public abstract View makeDropDownView(int index, View convertView, T item);


    @Override
    public final View getView(int itemIndex, View convertView, ViewGroup parent) {

        // The drop-down mapping in getItem depends on this value, so getView must have run for the
        // current selection before the list is filled.
        currentItemIndex = itemIndex;
        T item = super.getItem(itemIndex);

        return makeView(itemIndex, convertView, item);
    }

    @Override
    public final T getItem(int index) {
        // Example with currentItemIndex 2: positions 0, 1, 2, 3 map to items 2, 0, 1, 3. The base
        // getItem stamps each item's real index for click handling.
        if (index == 0) {
            return super.getItem(currentItemIndex);
        } else if (index <= currentItemIndex) {
            return super.getItem(index - 1);
        } else {
            return super.getItem(index);
        }
    }

    @Override
    public final View getDropDownView(int index, View convertView, ViewGroup parent) {
        T item = getItem(index);
        return makeDropDownView(index, convertView, item);
    }
}
