/*
 * A one-shot loader on its own minimum-priority thread. startLoad starts the thread once. run
 * posts onStartTask to the initiator handler, then calls dataLoading on the worker thread. It then
 * posts a step that calls onDataLoaded, onFinishTask and the app-wide preload listener. stopLoad
 * interrupts the thread and reports finish immediately.
 */
package com.dalmenia.betdroid_lib.data.loadtask;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.UTAppState;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PreloadTask implements Runnable{

	private final Thread mOwnThread;
	private final Runnable mPreTask;
	private final Runnable mPostTask;
	private final Handler mInitiatorHandler;
	/**
	 * isPerformed is set when run ends or when stopLoad succeeds. Together with isStarted, it
	 * makes startLoad return true at most once in sequential use.
	 */
	private final AtomicBoolean isPerformed = new AtomicBoolean(false);
	private final AtomicBoolean isStarted = new AtomicBoolean(false);

	private final PerformingTaskListener mLoadListener;

	public PreloadTask(@NonNull Handler handler, @NonNull PerformingTaskListener listener) {
		mOwnThread = new Thread(this, PreloadTask.class.getName());
		mLoadListener = listener;
		mInitiatorHandler = handler;

		mPreTask = new Runnable() {
			@Override
			public void run() {
				mLoadListener.onStartTask();
			}
		};

		mPostTask = new Runnable() {

			@Override
			public void run() {
				onDataLoaded();
				mLoadListener.onFinishTask();
				UTAppState.getPreloadStateListener().onDataLoaded();
			}
		};
	}

	public final boolean startLoad() {

		if (isPerformed.get()) {
			printLog("the task already performed");
			return false;
		}

		if (isStarted.get()) {
			printLog(" the task already started");
			return false;
		}

		mOwnThread.setPriority(Thread.MIN_PRIORITY);
		mOwnThread.start();
		isStarted.set(true);
		printLog("start of the task");
		return true;
	}

	public final boolean stopLoad() {
		if (!isStarted.get()) {
			printLog("task not started yet");
			return false;
		}

		if (isPerformed.get()) {
			printLog("the task already performed");
			return false;
		} else {
			// If the interrupt flag is still set when dataLoading returns, run does not post
			// mPostTask, so onFinishTask is reported here instead.
			if (!mOwnThread.isInterrupted()){
				mLoadListener.onFinishTask();
				mOwnThread.interrupt();
				isPerformed.set(true);
				printLog("requested interruption of the task");
				return true;
			} else {
				printLog("the task already interrupted");
				return false;
			}
		}
	}

	@Override
	public final void run() {
		
		if (!mOwnThread.isInterrupted()) {
			mInitiatorHandler.post(mPreTask);
		}
		// An exception from dataLoading is swallowed, so the post step is still posted and
		// onDataLoaded sees whatever state the load left behind.
		try{
		printLog("dataLoading started");
		dataLoading();
		printLog("dataLoading finished");
		} catch (Exception e){
			printLog("exception occurred during dataLoading");
		}
		// An interrupted thread skips the post step, so neither onDataLoaded nor the preload
		// listener fires.
		if (!mOwnThread.isInterrupted()) {
			mInitiatorHandler.post(mPostTask);
		}
		isPerformed.set(true);
		printLog("task finished");
	}

	private void printLog(String log) {

	}

	protected abstract void dataLoading();
	protected abstract void onDataLoaded();

	public interface PerformingTaskListener {
		void onStartTask();
		void onFinishTask();
	}
}
