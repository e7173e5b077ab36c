/*
 * Callback telling a cspinner user that the spinner's data changed.
 */
package com.dalmenia.betdroid_lib.ui.view.cspinner;

public interface OnDataChangeListener {
    void onDataChange();
}
