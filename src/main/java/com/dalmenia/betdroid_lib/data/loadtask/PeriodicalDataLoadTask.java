/*
 * Repeats a background job on a timer driven by a Handler created on the constructing thread.
 * start runs the first request at once, or after a delay. Each run takes a fresh job from
 * getBackgroundJob and executes it in an AsyncTaskCoroutine. After the run completes, while the
 * task is still active, the next run is scheduled after getUpdateInterval and onFinish is called.
 * stop removes any pending run and cancels the coroutine in flight.
 */
package com.dalmenia.betdroid_lib.data.loadtask;

import android.os.Handler;

import com.dalmenia.betdroid_lib.data.background_job.BackgroundJob;
import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.common_lib.AsyncTaskCoroutine;

public abstract class PeriodicalDataLoadTask<T extends Info> {

	private Handler mHandler = new Handler();
	private AsyncTaskCoroutine<Void, T> mCurrentAsyncTask;
	private BackgroundJob<T> mCurrentBackgroundJob;
	/**
	 * isStarted blocks a second start. isCancelled turns an already posted run into a no-op after
	 * stop.
	 */
	private boolean isStarted;
	private boolean isCancelled;
	private int taskPriority = Thread.NORM_PRIORITY;

	public PeriodicalDataLoadTask() {

	}

	public PeriodicalDataLoadTask(int priority) {
		taskPriority = priority;
	}

	public final void start() {
		if (isStarted) {
			return;
		}

		isStarted = true;
		isCancelled = false;

		mUpdateTask.run();
	}

	public void start(long firstDelay) {
		if (isStarted) {
			return;
		}

		isStarted = true;
		isCancelled = false;

		mHandler.postDelayed(mUpdateTask, firstDelay);
	}

	public void stop() {
		if (!isStarted) {
			return;
		}

		isStarted = false;
		isCancelled = true;

		mHandler.removeCallbacks(mUpdateTask);

		if (mCurrentAsyncTask != null) {
			mCurrentAsyncTask.cancel(true);
			mCurrentAsyncTask = null;
		}
	}

	/**
	 * When not started, stop does nothing and start runs a request immediately. Otherwise the
	 * pending run is dropped and a new request begins at once.
	 */
	public void forceUpdate() {
		stop();
		start();
	}

	private Runnable mUpdateTask = new Runnable() {
		@Override
		public void run() {
			performRequest();
		}
	};

	private void performRequest() {
		if (isCancelled) {
			return;
		}

		mCurrentBackgroundJob = getBackgroundJob();
		mCurrentAsyncTask = new AsyncTaskCoroutine<Void, T>() {

			// Each run keeps its own job, so a later run cannot replace it while this one executes.
			private final BackgroundJob<T> mCurrentBackgroundJob = PeriodicalDataLoadTask.this.mCurrentBackgroundJob;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				onStart();
			}

			@Override
			protected T doInBackground(Void... params) {

				Thread currentThread = Thread.currentThread();
				int defPriority = currentThread.getPriority();
				// The worker thread runs at taskPriority only for this job. The finally block
				// restores its previous priority even when doUpdate throws.
				currentThread.setPriority(taskPriority);
				T info = null;
				try {
					mCurrentBackgroundJob.setOnExecuteNanoseconds(System.nanoTime());
					mCurrentBackgroundJob.doUpdate();

					info = mCurrentBackgroundJob.getInfo();
					// This hook runs on the worker thread, before the update times are written.
					onFinishBackground(info, mCurrentBackgroundJob.getRequestResult(), mCurrentBackgroundJob.getErrorInfo());

					if (info != null) {
						info.setUpdateTimes(mCurrentBackgroundJob.getOnExecuteNanoseconds(), System.nanoTime());
					}
				} finally {
					currentThread.setPriority(defPriority);
				}

				return info;
			}

			@Override
			protected void onPostExecute(T info) {
				super.onPostExecute(info);

				// When getStatus() returns false, the run ends without scheduling another run or
				// calling onFinish.
				if (!getStatus()) {
					return;
				}

				// The next run is posted on completion, so the interval counts from the end of one
				// request, not its start.
				mHandler.postDelayed(mUpdateTask, getUpdateInterval());

				if (info != null) {
					// The end time is stamped again so that it reflects delivery on the handler
					// thread.
					info.setUpdateTimes(mCurrentBackgroundJob.getOnExecuteNanoseconds(), System.nanoTime());
				}

				onFinish(info, mCurrentBackgroundJob.getRequestResult(), mCurrentBackgroundJob.getErrorInfo());
			}

		}.execute();
	}

	public boolean isStarted() {
		return isStarted;
	}

	protected abstract BackgroundJob<T> getBackgroundJob();
	protected abstract void onFinish(T info, RequestResult result, Exception errorInfo);
	protected void onFinishBackground(T info, RequestResult result, Exception errorInfo) {
	}

	protected abstract void onStart();

	public abstract long getUpdateInterval();

	public enum RequestResult {
		SUCCESS_NETWORK,
		SUCCESS_CACHE,
		SERVICE_UNAVAILABLE,
		CONNECTION_ERROR,
		TECHNICAL_ERROR,
		NONE
	}
}
