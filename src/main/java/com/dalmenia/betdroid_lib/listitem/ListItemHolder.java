package com.dalmenia.betdroid_lib.listitem;

import android.view.View;

/**
 * Base of the row holders; kept as the tag of the row's root view.
 */
public class ListItemHolder {

    public final View rootView;

    public ListItemHolder(View rootView) {
        this.rootView = rootView;
    }
}
