package com.dalmenia.betdroid_lib.util;

import android.app.Activity;

import com.dalmenia.common_lib.Logger;

/**
 * Downloads the installer of a new app version with the system download manager; creating it
 * starts the download.
 */
public class DownloadNewVersion {

    private static final String TAG = "DownloadNewVersion";

    public DownloadNewVersion(Activity activity, String url) {
        if (StringHelper.isEmptyString(url)) {
            Logger.e(TAG, "No update url");
            return;
        }
        boolean started = SystemHelper.startDownloadAPK(activity, null, url);
        Logger.i(TAG, "Download of " + url + (started ? " started" : " not started"));
    }
}
