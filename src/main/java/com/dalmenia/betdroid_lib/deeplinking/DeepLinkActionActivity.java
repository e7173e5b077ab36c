/*
 * Turns an incoming deep link into a DeepLinkAction and runs it. The URI comes from the PARAM_URL
 * extra, or from the intent data when that extra is absent. A WrapperAction runs straight away in
 * onCreate, and the activity then finishes. Any other action is started in onResume through
 * DeepLinkActionAsyncTask, which finishes the activity itself. When the action asks to wait for
 * config and data preloading is on, the start is put off until the first preload broadcast
 * arrives.
 */
package com.dalmenia.betdroid_lib.deeplinking;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.data.DataPreloader;
import com.dalmenia.betdroid_lib.deeplinking.actions.DeepLinkAction;
import com.dalmenia.betdroid_lib.deeplinking.actions.DeepLinkActionAsyncTask;
import com.dalmenia.betdroid_lib.deeplinking.actions.DeepLinkActionFactory;
import com.dalmenia.betdroid_lib.deeplinking.actions.WrapperAction;
import com.dalmenia.betdroid_lib.tracking.AppsFlyerTracker;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.common_lib.Logger;

public class DeepLinkActionActivity extends Activity
{
    public static final String PARAM_URL = "param_deep_link_action_activity_url";

    private DeepLinkAction deepLinkAction;
    private Uri deepLinkActionUri;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deeplink_activity);

        // The URI is read once and the extra is dropped from the intent.
        deepLinkActionUri = getIntent().getParcelableExtra(PARAM_URL);
        getIntent().removeExtra(PARAM_URL);

        Logger.i(Logger.Type.DeepLink, "DeepLinkActionActivity.onCreate param_url="+ deepLinkActionUri);

        if (deepLinkActionUri == null)
        {
            // Covers a plain VIEW launch, where the link is the intent data rather than an extra.
            deepLinkActionUri = getIntent().getData();
        }

        ActivityHelper.setStatusBarColor(this, R.color.splash_background_color);

        // Null when the URI or its authority is missing. An unrecognised authority gives an
        // UnknownAction instead.
        deepLinkAction = DeepLinkActionFactory.getInstance(deepLinkActionUri);

        AppsFlyerTracker.handleDeepLinkActivityOnCreate(this);
        TrackerHandler.getInstance().registerIntent(getIntent());

        // The instanceof test already rules out null. Calling finish() here means Android skips
        // onResume, so the async path never runs for a wrapper.
        if(deepLinkAction != null && deepLinkAction instanceof WrapperAction) {
            deepLinkAction.runExternalDeeplink(this);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        TrackerHandler.getInstance().registerIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Below API 14 the tracker gets resume and pause by hand, paired with the check in
        // onPause.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TrackerHandler.getInstance().registerActivityOnResume(this);
        }

        // No action could be built, so there is nothing to run.
        if(deepLinkAction == null) {
            finish();
            return;
        }
        if (deepLinkAction.waitConfigLoading() && DataPreloader.getInstance(DeepLinkActionActivity.this).isPreloadData()) {
            // Final copies are captured because the field is cleared to null below, before the
            // broadcast can fire.
            final Uri finalDeepLinkActionUri = deepLinkActionUri;
            final DeepLinkAction finalDeeplinkAction = deepLinkAction;
            DataPreloader.getInstance(DeepLinkActionActivity.this).registerReceiverFirstDataPreloaded(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent2) {
                    // Unregistering first makes the receiver act on only one broadcast.
                    DataPreloader.getInstance(context).unregisterReceiverDataPreloaded(this);

                    executeDeepLinkAction(finalDeepLinkActionUri, finalDeeplinkAction);
                }
            });
        } else {
            executeDeepLinkAction(deepLinkActionUri, deepLinkAction);
        }
        // Clearing the field means a later onResume, for example after returning to this activity,
        // finishes it instead of running the action a second time.
        deepLinkAction = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TrackerHandler.getInstance().registerActivityOnPause(this);
        }
    }

    /**
     * The task runs the action's background step off the main thread, then the external step, then
     * finishes this activity.
     */
    private void executeDeepLinkAction(Uri deepLinkActionUri, DeepLinkAction deeplinkAction) {
        DeepLinkActionAsyncTask task = new DeepLinkActionAsyncTask(DeepLinkActionActivity.this, deepLinkActionUri, deeplinkAction);
        task.execute();
    }

}
