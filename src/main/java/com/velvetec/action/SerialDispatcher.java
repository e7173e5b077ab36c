/*
 * Runs queued FluxAction objects one after another on a single looper thread, handing each one a
 * shared pool on which its work runs. A lazily created singleton is started on first use. Each
 * posted action's run() blocks this thread on its own future until it finishes or times out, so
 * actions run in order even though the pool has ten threads. shutdown() stops the pool and looper
 * and clears the singleton, so the next getInstance() builds and starts a fresh dispatcher.
 */
package com.velvetec.action;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velvetec.trueip.Compat2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialDispatcher extends WorkerThread {

	/**
	 * Cleared in shutdown(); getInstance() then creates a new instance.
	 */
	private static SerialDispatcher instance;
	private ExecutorService executor = Executors.newFixedThreadPool(10);
	private Handler handler;

	private SerialDispatcher(String name) {
		super(name);
	}

	public synchronized static SerialDispatcher getInstance() {
		if (instance == null) {
			instance = new SerialDispatcher("SerialDispatcher");
			instance.setName("SerialDispatcher@" + instance.hashCode());
			instance.start();
		}

		return instance;
	}

	public synchronized void enqueue(final FluxAction action) {
		if (action != null) {
			action.setExecutor(executor);
			if (handler == null) {
				// The Handler is created on the first enqueue, after start() has run, so that
				// getLooper() returns this thread's looper.
				handler = new Handler(getLooper());
			}
			handler.post(action);
		}
	}

	public synchronized void shutdown() {
		// Shutdown executor
		if (executor != null) {
			try {
				executor.shutdownNow();
			} catch (Exception ignored) {
			}
			executor = null;
		}

		// Shutdown looper
		Looper looper = getLooper();
		if (looper != null) {
			// quitSafely() lets messages that are already due finish, while quit() drops every
			// pending message, including queued actions.
			if (Compat2.supportsQuitSafely()) {
				looper.quitSafely();
			} else {
				looper.quit();
			}
		}

		instance = null;
		Log.i("SerialDispatcher", "Stopped dispatcher");
		System.gc();
	}

	@Override
	public final synchronized void start() {
		try {
			super.start();
		} catch (Exception e) {
			Log.e("SerialDispatcher",
					"Can not start Dispatcher. Details: " + e.getMessage());
		}
	}

	public synchronized void release() {
		shutdown();
	}
}
