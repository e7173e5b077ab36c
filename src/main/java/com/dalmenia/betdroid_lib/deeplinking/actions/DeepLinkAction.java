package com.dalmenia.betdroid_lib.deeplinking.actions;

import android.app.Activity;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * One deep-link action, run by DeepLinkActionActivity: checked, prepared off the main thread,
 * then run on the main thread.
 */
public interface DeepLinkAction {

    boolean isValidActionUri();

    /**
     * Runs on a background thread before runExternalDeeplink.
     */
    void doInBackground();

    void runExternalDeeplink(Activity activity);

    void runInternalDeeplink(HomeActivity homeActivity);

    /**
     * True when the action must wait for the first data preload.
     */
    boolean waitConfigLoading();
}
