/*
 * Immutable record tying an info type to the background job that loads it, the delay before its
 * first run and the interval between later runs; InfoDataFactory builds one per periodically
 * refreshed type.
 */
package com.dalmenia.betdroid_lib.data;

import com.dalmenia.betdroid_lib.data.background_job.IBackgroundJob;

public final class InfoData {

    private final InfoType type;
    private final IBackgroundJob task;
    private final int startDelay;
    private final int updateInterval;

    public InfoData(InfoType type, IBackgroundJob task, int startDelay, int updateInterval) {
        this.type = type;
        this.task = task;
        this.startDelay = startDelay;
        this.updateInterval = updateInterval;
    }

    public InfoType getInfoType() {
        return type;
    }

    public IBackgroundJob getBackgroundJob() {
        return task;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }
}
