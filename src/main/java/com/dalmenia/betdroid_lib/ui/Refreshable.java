package com.dalmenia.betdroid_lib.ui;

/**
 * A screen whose data can be reloaded on request and whose reloading can be stopped.
 */
public interface Refreshable {

    void refresh();

    void stopRefresh();
}
