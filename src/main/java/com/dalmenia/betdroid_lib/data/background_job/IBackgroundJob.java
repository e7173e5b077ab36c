package com.dalmenia.betdroid_lib.data.background_job;

import com.dalmenia.betdroid_lib.data.info.Info;

/**
 * A load that runs off the UI thread and keeps its result or error for the caller.
 */
public interface IBackgroundJob {

    void doUpdate();

    Info getInfo();

    boolean hasError();

    Exception getErrorInfo();

    long getOnExecuteNanoseconds();

    void setOnExecuteNanoseconds(long nanoseconds);
}
