/*
 * Runs one deep link action in two stages. It validates the action and does its background work
 * off the main thread, then runs the external step and closes the activity on the main thread. The
 * fields are volatile because the background thread writes them and onPostExecute reads them.
 */
package com.dalmenia.betdroid_lib.deeplinking.actions;

import android.app.Activity;
import android.net.Uri;

import com.dalmenia.common_lib.AsyncTaskCoroutine;

public class DeepLinkActionAsyncTask extends AsyncTaskCoroutine<Void, Void>
{
    private final Activity mActivity;

    private volatile Uri mDeepLinkActionUri;
    private volatile DeepLinkAction mDeepLinkAction;
    private volatile boolean mExceptionWasOcccured;

    public DeepLinkActionAsyncTask(Activity activity, Uri deepLinkActionUri, DeepLinkAction deepLinkActionOfScreen)
    {
        mActivity = activity;
        mDeepLinkActionUri = deepLinkActionUri;
        mDeepLinkAction = deepLinkActionOfScreen;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            if (!mDeepLinkAction.isValidActionUri())
            {
                // An invalid URI swaps in an UnknownAction, and its background and external steps
                // run instead.
                mDeepLinkAction = DeepLinkActionFactory.invalidActionMock();
            }

            mDeepLinkAction.doInBackground();
        }
        catch (Exception e)
        {
            // Any exception skips the external step, but the activity is still finished below.
            mExceptionWasOcccured = true;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v)
    {
        if(!mExceptionWasOcccured) {
            mDeepLinkAction.runExternalDeeplink(mActivity);
            // Passing zero for both animations makes the switch to the next screen instant.
            mActivity.overridePendingTransition(0, 0);
        }
        mActivity.finish();
    }
}
