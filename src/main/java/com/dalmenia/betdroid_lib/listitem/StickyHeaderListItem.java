package com.dalmenia.betdroid_lib.listitem;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row whose header is pinned at the top of a StickyHeaderListView while its section scrolls.
 */
public interface StickyHeaderListItem extends GeneralListItem {

    View createHeaderView(ViewGroup root);
}
