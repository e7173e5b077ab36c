package com.dalmenia.betdroid_lib.ui.view.cspinner;

import android.view.View;

public interface OnItemSelectListener {
    /**
     * @param view the clicked item view of the drop-down list
     */
    void onItemSelect(View view);
}
