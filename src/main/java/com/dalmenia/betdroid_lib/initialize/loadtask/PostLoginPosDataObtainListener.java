package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.pos.PosData;

/**
 * Gets the post-login POS data on each periodic load; null after an error or a stop.
 */
public interface PostLoginPosDataObtainListener {
    void onDataLoaded(PosData data);
}
