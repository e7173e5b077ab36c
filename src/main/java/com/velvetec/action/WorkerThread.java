package com.velvetec.action;

import android.os.HandlerThread;

/**
 * A thread with its own looper, on which the dispatcher runs its queued actions.
 */
public class WorkerThread extends HandlerThread {

	public WorkerThread(String name) {
		super(name);
	}
}
