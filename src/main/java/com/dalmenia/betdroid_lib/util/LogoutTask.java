/*
 * Logs out the PosSession given as the first execute argument on a background thread, then runs
 * the optional callback on the main thread.
 */
package com.dalmenia.betdroid_lib.util;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.pos.PosManager;

public class LogoutTask extends AsyncTask<PosSession, Void, Void> {

    private final Runnable onPostExecuteCallback;

    public LogoutTask(@Nullable Runnable onPostExecuteCallback) {
        this.onPostExecuteCallback = onPostExecuteCallback;
    }

    @Override
    protected Void doInBackground(PosSession... params) {
        try {
            // Any exception is swallowed, including the index error when execute is called without
            // a session, so the callback runs whether or not logout succeeded.
            PosManager.instance().logout(params[0]);
        } catch (Exception e) {
            // logout failures are ignored
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if(onPostExecuteCallback != null) {
                onPostExecuteCallback.run();
            }
    }

}
