package com.dalmenia.betdroid_lib.listitem;

import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a GeneralListAdapter list.
 */
public interface GeneralListItem {

    /**
     * @return a stable id of the row, or -1 when the row has none
     */
    int getId();

    /**
     * @return true when the row closes the section before it (the next section starts after it)
     */
    boolean isSectionDivider();

    ListItemViewType getViewType();

    /**
     * @param convertView a recycled row view or null
     * @param parent the list
     * @param notLastInSection true unless the row is the last one of its section
     */
    View getView(View convertView, ViewGroup parent, boolean notLastInSection);
}
