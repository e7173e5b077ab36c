/*
 * Generic one-shot load of the data behind a content description. The constructor picks a
 * background job through UpdateTaskFactory. dataLoading runs that job on the worker thread and
 * stamps start and end times on its info. onDataLoaded, on the handler thread, caches the info and
 * adds the navigation fragment for the description.
 */
package com.dalmenia.betdroid_lib.data.loadtask;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.data.DataCache;
import com.dalmenia.betdroid_lib.data.background_job.IBackgroundJob;
import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.fragment.FragmentFactory;

public class InfoLoadTask extends PreloadTask {
	
	/**
	 * Protected so that subclasses can replace onDataLoaded and read the job result themselves.
	 */
	protected HomeFragmentManager mComponent;
	protected ContentDescription mContentDescription;
	protected SlideDirection mDirection;
	protected IBackgroundJob mSearchTask;

	public InfoLoadTask(@NonNull Handler handler, @NonNull PerformingTaskListener listener, HomeFragmentManager component,
                        ContentDescription contentDescription, SlideDirection direction) {
        super(handler, listener);
        mComponent = component;
        mContentDescription = contentDescription;
        mDirection = direction;
        mSearchTask = UpdateTaskFactory.getUpdateTask(mContentDescription);
    }
	
	@Override
	protected void dataLoading() {
		// The start time is taken before doUpdate, so the recorded times span the whole request.
		long startTime = System.nanoTime();
        mSearchTask.doUpdate();
        Info info = mSearchTask.getInfo();
        if (info != null) {
            info.setUpdateTimes(startTime, System.nanoTime());
        }
	}

	@Override
	protected void onDataLoaded() {
        Info info = mSearchTask.getInfo();
        if (info != null) {
            DataCache.put(mContentDescription, info);
        }
        // The fragment is added even when the job produced no info.
        mComponent.addApplicationFragment(FragmentFactory.instantiateFragmentNavigation(mContentDescription), mDirection);  
	}
}
