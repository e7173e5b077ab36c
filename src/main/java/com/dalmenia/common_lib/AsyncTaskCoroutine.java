/*
 * Runs a task on a shared cached thread pool and posts its outcome to the main looper. A volatile
 * cancelled flag is read both before doInBackground and when the result is delivered, and decides
 * between onPostExecute and onCancelled. cancel can only stop the future once execute has stored
 * it.
 */
package com.dalmenia.common_lib;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A background task in the manner of AsyncTask: onPreExecute on the caller's thread,
 * doInBackground on a worker thread, then onPostExecute (or onCancelled) on the main thread.
 */
public abstract class AsyncTaskCoroutine<Params, Result> {

    /**
     * Shared by all tasks; a cached pool creates threads on demand, so tasks run in parallel
     * rather than one after another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Volatile because cancel writes it on the caller's thread while the worker and main threads
     * read it.
     */
    private volatile boolean cancelled;
    private Future<?> future;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final AsyncTaskCoroutine<Params, Result> execute(final Params... params) {
        onPreExecute();
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                // A task cancelled before its worker runs skips doInBackground and still reaches
                // onCancelled on the main thread.
                if (!cancelled) {
                    result = doInBackground(params);
                }
                final Result finalResult = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again at delivery, so a cancel during doInBackground discards
                        // the computed result and calls onCancelled instead.
                        if (cancelled) {
                            onCancelled();
                        } else {
                            onPostExecute(finalResult);
                        }
                    }
                });
            }
        });
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        // Returns false when execute has not run yet, but the flag stays set, so a later execute
        // calls onPreExecute and then only onCancelled. If future.cancel stops the task before its
        // worker starts, the runnable never runs and neither callback is posted.
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    /** Whether the task is still active, i.e. not cancelled. */
    public final boolean getStatus() {
        return !cancelled;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
