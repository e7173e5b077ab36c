/*
 * Runs at most one preload task at a time for the home activity and locks the screen while it
 * runs. startMyAlertsLoad builds a My Alerts load task on the application's handler and starts it
 * only if no task is held. The shared listener shows the screen lock on start, and on finish it
 * hides the lock and drops the task. stopPreloadTask stops the held task and reports the stop to
 * the preload state listener; the class-based overload does this only for a My Alerts task.
 */
package com.dalmenia.betdroid_lib.ui;

import android.os.Handler;

import com.dalmenia.betdroid_lib.UTAppState;
import com.dalmenia.betdroid_lib.data.loadtask.MyAlertsInfoLoadTask;
import com.dalmenia.betdroid_lib.data.loadtask.PreloadTask;
import com.dalmenia.betdroid_lib.live_alerts.MyAlert;
import com.dalmenia.betdroid_lib.live_alerts.MyAlertsComponent;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import java.util.LinkedHashMap;
import java.util.List;

public class PreloadManager {

    private PreloadTask mPreloadTask;
    private HomeActivity mHomeActivity;
    private Handler mHandler;

    /**
     * Shared by every task this manager creates; clearing mPreloadTask in onFinishTask is what
     * lets the next task start.
     */
    private final PreloadTask.PerformingTaskListener mPerformingLoadListener = new PreloadTask.PerformingTaskListener() {
        @Override
        public void onStartTask() {
            mHomeActivity.showScreenLockView();
        }

        @Override
        public void onFinishTask() {
            mHomeActivity.hideScreenLockView();
            mPreloadTask = null;
        }
    };

    private void startPreloadTask(PreloadTask preloadTask) {
        // A new task is dropped, not queued, while another is held, and in that case the state
        // listener is not told of a start.
        if (mPreloadTask == null) {
            // should be called in all cases when preloading has been started.
            UTAppState.getPreloadStateListener().startLoad();
            mPreloadTask = preloadTask;
            mPreloadTask.startLoad();
        }
    }

    /**
     * Loads the names of one My Alerts level; the component shows them.
     */
    public void startMyAlertsLoad(String type, MyAlert alert, LinkedHashMap<String, List<Long>> alerts, MyAlertsComponent component) {
        startPreloadTask(new MyAlertsInfoLoadTask(mHandler, mPerformingLoadListener, type, alert, alerts, component));
    }

    // if pre loading is active it is stopped.
    public boolean stopPreloadTask() {
        boolean isStopped = false;
        if (mPreloadTask != null) {
            // The result of stopLoad is returned, while the field is cleared and the stop reported
            // whatever that result is.
            isStopped = mPreloadTask.stopLoad();
            mPreloadTask = null;
            UTAppState.getPreloadStateListener().stopLoad();
        }

        return isStopped;
    }

    public boolean stopPreloadTask(Class<?> preload) {
        boolean isStopped = false;
        // Compares the passed class with MyAlertsComponent, not with the task class, so callers
        // name the component whose load they want stopped; any other class returns false without
        // stopping anything.
        if (preload == MyAlertsComponent.class && mPreloadTask instanceof MyAlertsInfoLoadTask) {
            isStopped = stopPreloadTask();
        }
        return isStopped;
    }

    public PreloadManager(HomeActivity homeActivity) {
        mHomeActivity = homeActivity;
        // The handler comes from the application and is passed to each task this manager starts.
        mHandler = mHomeActivity.getBetdroidApplication().getHandler();
    }
}
