package com.dalmenia.betdroid_lib.data;

/**
 * Receives freshly loaded data.
 */
public interface UpdateDataListener<T> {

    void onDataReceived(T data);
}
