/*
 * Base for jobs that load one Info value. doUpdate calls the subclass's requestData, stores the
 * result in mInfo and hands it to the preparingData hook. It may then hold the worker thread until
 * a running fragment animation ends. Any exception is caught into mException, so callers read
 * hasError or getErrorInfo, or map the failure with getRequestResult, instead of catching.
 * generateData rebuilds an info from existing data; this base version returns its input unchanged.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import android.os.Process;
import android.os.SystemClock;

import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.data.loadtask.PeriodicalDataLoadTask;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.exceptions.TechnicalError;
import com.dalmenia.betdroid_lib.pos.ResponseError;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.Logger;

public abstract class BackgroundJob<T extends Info> implements IBackgroundJob {

    private static final String TAG = "BackgroundJob";
    protected Exception mException;
    protected T mInfo;

    private long mOnExecuteNanoseconds;

    @Override
    public long getOnExecuteNanoseconds() {
        return mOnExecuteNanoseconds;
    }

    @Override
    public void setOnExecuteNanoseconds(long nanoseconds) {
        mOnExecuteNanoseconds = nanoseconds;
    }

    protected abstract T requestData() throws Exception;

    public T generateData(T info) {
        return info;
    }

    @Override
    public T getInfo() {
        return mInfo;
    }

    @Override
    public boolean hasError() {
        return mException != null;
    }

    @Override
    public Exception getErrorInfo() {
        return mException;
    }

    @Override
    public void doUpdate() {
        // Cleared first so an error from an earlier run does not survive a later success. mInfo is
        // not cleared: if requestData throws, getInfo still returns the previous result.
        mException = null;
        try {
            // Lowers the priority of whatever thread calls doUpdate, and the lower priority stays
            // on that thread after the call returns.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            mInfo = requestData();

            Logger.e(TAG, "VIDdoUpdate: ");

            preparingData(mInfo);

            // Wait until the running fragment animation has finished
            if(ActivityHelper.isLockedUI()) {
                try {
                    // Time left in the animation. Suppose it started at uptime 10000 and the
                    // constant were 300. A call at 10100 sleeps 200 ms, while a call at 10300 or
                    // later gets zero or less and does not sleep.
                    long duration = ActivityHelper.getStartFragmentAnimationTime() + UiHelper.FRAGMENT_ANIMATION_DURATION - SystemClock.uptimeMillis();
                    // Thread.interrupted also clears the interrupt flag, so an already-interrupted
                    // thread skips the wait.
                    if (!(duration <= 0 || Thread.interrupted())) {
                        Thread.sleep(duration);
                    }
                } catch (InterruptedException e) {
                    //do nothing
                }
            }
        }
        catch (Exception e) {
            mException = e;
            Logger.e(e);
        }
    }


    /**
     * Maps the stored exception to a result. No exception gives SUCCESS_NETWORK and
     * HttpConnectionError gives CONNECTION_ERROR. A ResponseError with status 500 or above, or any
     * TechnicalError, gives SERVICE_UNAVAILABLE. Everything else, including a ResponseError below
     * 500 such as 404, gives TECHNICAL_ERROR.
     */
    public PeriodicalDataLoadTask.RequestResult getRequestResult() {
        PeriodicalDataLoadTask.RequestResult requestResult;
        if (mException == null) {
            requestResult = PeriodicalDataLoadTask.RequestResult.SUCCESS_NETWORK;
        }
        else if (mException instanceof HttpConnectionError) {
            requestResult = PeriodicalDataLoadTask.RequestResult.CONNECTION_ERROR;
        }
        else if (mException instanceof ResponseError && ((ResponseError) mException).statusCode >= 500) {
            requestResult = PeriodicalDataLoadTask.RequestResult.SERVICE_UNAVAILABLE;
        } else if (mException instanceof TechnicalError) {
            requestResult = PeriodicalDataLoadTask.RequestResult.SERVICE_UNAVAILABLE;
        } else {
            requestResult = PeriodicalDataLoadTask.RequestResult.TECHNICAL_ERROR;
        }
        return requestResult;
    }

    protected void preparingData(T mInfo) {
        // do nothing
    }
}
