/*
 * Loads one typed Info on an AsyncTask, caches it and reports each outcome to registered
 * listeners, then reschedules itself on a Handler. startLoad or refresh posts mUpdateTimeTask,
 * which builds a job from the content description. startLoadDataInternal cancels any running work
 * and executes that job. onPostExecute either maps the error to a RequestResult, or caches the
 * info and reports success. onEndContentLoad notifies the listeners and calls
 * tryToScheduleNextUpdate, which posts the next run when auto-refresh is on, refresh is not
 * disabled and the task is not cancelled. onActivityResume must run before results are delivered,
 * because a successful result is dropped while mActivity is null.
 */
package com.dalmenia.betdroid_lib.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.dalmenia.betdroid_lib.adapters.IReferencedItemsDataListAdapter;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.UpdateIntervalFactory;
import com.dalmenia.betdroid_lib.data.background_job.IBackgroundJob;
import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.data.loadtask.PeriodicalDataLoadTask;
import com.dalmenia.betdroid_lib.data.loadtask.UpdateTaskFactory;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.exceptions.TechnicalError;
import com.dalmenia.betdroid_lib.pos.ResponseError;
import com.dalmenia.common_lib.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public abstract class BwinDataAdapter<T extends Info> {
    /**
     * Set only through onActivityResume. While it is false, a finished load never schedules the
     * next one.
     */
    private boolean mIsAutoRefresh;
    private boolean mRefreshDisabled;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, and
     * every scheduled update runs on that thread.
     */
    private Handler mHandler = new Handler();

    protected List<IBwinDataLoadListener> mDataLoadListeners = new ArrayList<IBwinDataLoadListener>();
    protected AsyncTask<IBackgroundJob, Void, IBackgroundJob> mAsyncTask;
    protected Activity mActivity;

    /**
     * Starts as true, so nothing is rescheduled until startLoad or refresh clears it.
     * onActivityPause sets it back through cancelUpdateTask.
     */
    private boolean mRefreshTaskCanceled = true;

    protected ContentDescription mContentDescription;

    /**
     * Acts only when the value changes. Re-enabling clears pending work and then posts a refresh
     * after the update delay.
     */
    public void disableRefresh(boolean isRequestDisabled) {
        if (mRefreshDisabled != isRequestDisabled) {
            mRefreshDisabled = isRequestDisabled;
            if (mRefreshDisabled) {
                clearRunningTasks();
            } else {
                clearRunningTasks();
                refresh();
            }
        }
    }

    protected boolean hasInfoStableId() {
        return mContentDescription != null;
    }

    protected String getInfoStableId() {
        return mContentDescription != null ? mContentDescription.getContentDescriptionStableId() : null;
    }

    protected InfoType getInfoType() {
        return mContentDescription != null ? mContentDescription.type.infoType : null;
    }

    public IBackgroundJob getBackgroundJob() {
        return mContentDescription != null ? UpdateTaskFactory.getUpdateTask(mContentDescription) : null;
    }

    protected long getUpdateInterval() {
        // With no content description the interval falls back to 600000 ms (10 minutes).
        return mContentDescription != null ? UpdateIntervalFactory.getUpdateInterval(mContentDescription) : 1000 * 60 * 10;
    }

    /**
     * Delay in milliseconds before the next update is started.
     */
    protected long getUpdateDelay() {
        // Falls back to 10 ms when no content description is set.
        return mContentDescription != null ? UpdateIntervalFactory.getUpdateDelay(mContentDescription) : 10;
    }

    public void cancelUpdateTask() {
        mRefreshTaskCanceled = true;
        clearRunningTasks();
    }

    /**
     * cancel(true) interrupts the background thread, and a cancelled AsyncTask skips
     * onPostExecute, so a cancelled load reports nothing.
     */
    protected void clearRunningTasks() {
        mHandler.removeCallbacks(mUpdateTimeTask);

        if (mAsyncTask != null && mAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mAsyncTask.cancel(true);
        }
        mAsyncTask = null;
    }

    protected Info getCachedInfo() {
        if (mContentDescription != null) {
            return DataCache.get(mContentDescription);
        } else if (hasInfoStableId()) {
            return DataCache.getInstance().get(getInfoType(), getInfoStableId());
        } else {
            return DataCache.getInstance().get(getInfoType());
        }
    }

    public void startLoad() {
        // Clearing the flag lets refresh(long) post the update even if refresh had been disabled
        // earlier.
        mRefreshDisabled = false;
        startLoad(getCachedInfo());
    }

    protected void startLoad(Info cachedInfo) {
        try {
            if (cachedInfo != null) {
                mRefreshTaskCanceled = false;
                // Expired cache loads again after the short update delay. Fresh cache waits a full
                // interval, for example 600000 ms with no content description. Missing cache or an
                // exception while checking it falls back to refresh().
                if (cachedInfo.isExpired()) {
                    refresh();
                } else {
                    clearRunningTasks();
                    refresh(getUpdateInterval());
                }
            } else {
                refresh();
            }
        } catch (Exception e) {
            Logger.e(e);
            refresh();
        }
    }

    public void refresh() {
        refresh(getUpdateDelay());
    }

    /**
     * An already-posted run is not removed first, so each call queues one more update.
     */
    public void refresh(long interval) {
        if (!mRefreshDisabled) {
            mRefreshTaskCanceled = false;
            mHandler.postDelayed(mUpdateTimeTask, interval);
        }
    }

    public abstract IReferencedItemsDataListAdapter getListAdapter(Context context);

    protected abstract boolean isCorrectInfo(T info);

    public void addDataLoadListener(IBwinDataLoadListener loadListener) {
        // Duplicates are detected with equals, so a listener is registered at most once.
        if (!mDataLoadListeners.contains(loadListener)) {
            mDataLoadListeners.add(loadListener);
        }
    }

    public void removeDataLoadListener(IBwinDataLoadListener loadListener) {
        mDataLoadListeners.remove(loadListener);
    }

    public void onActivityResume(Activity activity, boolean isAutoRefresh) {
        mActivity = activity;
        mIsAutoRefresh = isAutoRefresh;
    }

    public void onActivityPause() {
        mActivity = null;
        cancelUpdateTask();
    }

    /**
     * Runs on the Handler's thread each time it is posted with a delay.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            doStartUpdate();
        }
    };

    protected void doStartUpdate() {
        startLoadDataInternal(getBackgroundJob());
    }

    protected void startLoadDataInternal(IBackgroundJob job) {
        clearRunningTasks();
        // doInBackground runs the job on a pool thread. onPostExecute handles the result back on
        // the main thread.
        mAsyncTask = new AsyncTask<IBackgroundJob, Void, IBackgroundJob>() {
            @Override
            protected IBackgroundJob doInBackground(IBackgroundJob... params) {
                IBackgroundJob job = params[0];
                job.doUpdate();
                return job;
            }

            @Override
            protected void onPostExecute(IBackgroundJob job) {
                if (job.hasError()) {
                    Exception ex = job.getErrorInfo();
                    T info = null;
                    // The error path reports null info, with the result derived from the job's
                    // exception.
                    onEndContentLoad(info, handleException(ex));
                } else {
                    if (job.getInfo() != null) {
                        // The start and end nanoTime stamps are stored on the info.
                        // getIntervalForNextUpdate measures from the end stamp.
                        job.getInfo().setUpdateTimes(job.getOnExecuteNanoseconds(), System.nanoTime());
                    }
                    // Without an activity, a successful result is neither cached nor reported, so
                    // no next update is scheduled either.
                    if (mActivity != null) {
                        Info i = job.getInfo();
                        try {
                            // Info that fails isCorrectInfo is not cached but is still reported as
                            // SUCCESS_NETWORK. Exceptions from the cast, the cache or the
                            // listeners are caught and reported through handleException.
                            if (isCorrectInfo((T) i)) {
                                putToCache(i);
                            }
                            onEndContentLoad((T) i, PeriodicalDataLoadTask.RequestResult.SUCCESS_NETWORK);
                        } catch (Exception e) {
                            Logger.e(e);
                            T info = null;
                            onEndContentLoad(info, handleException(e));
                        }
                    }
                }
            }
        };
        executeTask(mAsyncTask, job);
    }

    protected void putToCache(Info info) {
        if (mContentDescription != null) {
            DataCache.put(mContentDescription, info);
        } else if (hasInfoStableId()) {
            DataCache.getInstance().put(getInfoType(), info, getInfoStableId());
        } else {
            DataCache.getInstance().put(getInfoType(), info);
        }
    }

    @SuppressLint("NewApi")
    protected void executeTask(AsyncTask<IBackgroundJob, Void, IBackgroundJob> asyncTask, IBackgroundJob job) {
        // The start time is stamped before the listeners run and before the task is submitted.
        job.setOnExecuteNanoseconds(System.nanoTime());
        // Iterating over a copy lets listeners add or remove themselves inside their callbacks.
        List<IBwinDataLoadListener> tempList = new ArrayList<IBwinDataLoadListener>(mDataLoadListeners);
        for (IBwinDataLoadListener iBwinDataLoadListener : tempList) {
            iBwinDataLoadListener.onStartContentLoad();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, job);
            } catch (RejectedExecutionException ex) {
                T info = null;
                onEndContentLoad(info, PeriodicalDataLoadTask.RequestResult.TECHNICAL_ERROR);
            }
        } else {
            asyncTask.execute(job);
        }
    }

    public void onEndContentLoad(T info, PeriodicalDataLoadTask.RequestResult requestResult) {
        // Listeners are notified before the next update is considered. Subclasses that override
        // this method must call super, or rescheduling stops.
        List<IBwinDataLoadListener> tempList = new ArrayList<IBwinDataLoadListener>(mDataLoadListeners);
        for (IBwinDataLoadListener iBwinDataLoadListener : tempList) {
            iBwinDataLoadListener.onEndContentLoad(info, requestResult);
        }
        tryToScheduleNextUpdate(info);
    }

    /**
     * HttpConnectionError maps to CONNECTION_ERROR. A ResponseError with status 503 maps to
     * SERVICE_UNAVAILABLE, while a 404 falls through to the TechnicalError check. Anything else
     * becomes TECHNICAL_ERROR.
     */
    private PeriodicalDataLoadTask.RequestResult handleException(Exception e) {
        if (e instanceof HttpConnectionError) {
            return PeriodicalDataLoadTask.RequestResult.CONNECTION_ERROR;
        } else if (e instanceof ResponseError && ((ResponseError) e).statusCode >= 500) {
            return PeriodicalDataLoadTask.RequestResult.SERVICE_UNAVAILABLE;
        } else if (e instanceof TechnicalError) {
            return PeriodicalDataLoadTask.RequestResult.SERVICE_UNAVAILABLE;
        }
        return PeriodicalDataLoadTask.RequestResult.TECHNICAL_ERROR;
    }

    protected void tryToScheduleNextUpdate(Info info) {
        // An interval of 0 or less turns periodic updates off.
        if (mIsAutoRefresh && !mRefreshDisabled && !mRefreshTaskCanceled && getUpdateInterval() > 0) {
            // A force-update flag is cleared before posting, so only one run follows 1 ms later;
            // later runs use the normal interval.
            if (info != null && info.isForceUpdate()) {
                info.setForceUpdate(false);
                mHandler.postDelayed(mUpdateTimeTask, 1);
            } else {
                mHandler.postDelayed(mUpdateTimeTask, getIntervalForNextUpdate(info));
            }
        }
    }

    /**
     * Returns the part of the interval still left since the last update ended. With interval
     * 600000 and 120000 ms elapsed this gives 480000. If 700000 ms elapsed, the result is negative
     * and becomes 10. Null info, as on errors, waits a full interval.
     */
    protected long getIntervalForNextUpdate(Info info) {
        if (info == null) {
            return getUpdateInterval();
        } else {
            // The value is in milliseconds.
            long timeBetweenSec = getUpdateInterval() - TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - info.getUpdateTimeEnd());
            return timeBetweenSec <= 0 ? 10 : timeBetweenSec;
        }
    }

    public ContentDescription getContentDescription() {
        return mContentDescription;
    }

    public void setContentDescription(ContentDescription contentDescription) {
        this.mContentDescription = contentDescription;
    }

    /**
     * Delivers cached info as SUCCESS_CACHE, which can also schedule the next update. Without a
     * cache, listeners only get onStartContentLoad; no load is started here.
     */
    public void init() {
        Info info = getCachedInfo();
        if (info != null) {
            onEndContentLoad((T) info, PeriodicalDataLoadTask.RequestResult.SUCCESS_CACHE);
        } else {
            for (int i = 0; i < mDataLoadListeners.size(); i++) {
                mDataLoadListeners.get(i).onStartContentLoad();
            }
        }
    }
}
