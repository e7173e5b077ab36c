package com.dalmenia.betdroid_lib.data;

import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.data.loadtask.PeriodicalDataLoadTask;

/**
 * Told when a {@link BwinDataAdapter} starts and ends a load.
 */
public interface IBwinDataLoadListener {

    void onStartContentLoad();

    /**
     * @param info null when the load failed
     */
    void onEndContentLoad(Info info, PeriodicalDataLoadTask.RequestResult requestResult);
}
