package com.dalmenia.betdroid_lib.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;

/**
 * This class is responsible for handling permission results from activities
 * Each activity should have an instance of this controller.
 * Upon having onRequestPermissionsResult called by the activity, onRequestPermissionsResult method
 * of the controller should be called.
 * Controller will make proper steps to proceed with the operation related to the particular permission request
 */

public class PermissionsController
{

    public final static int PERMISSION_OPTIONAL_UPDATE = 1;
    public final static int PERMISSION_FORCE_UPDATE = 2;
    public final static int PERMISSION_APK_DOWNLOAD = 3;
    public final static String PERMISSION_APK_DOWNLOAD_URL_EXTRA = "permission_apk_download_url_extra";

    private Activity mActivity;

    public PermissionsController(Activity activity)
    {
        mActivity = activity;
    }

    /**
     * Only the first grant result is checked. A denied force update finishes the activity and ends
     * the process.
     */
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults)
    {

        switch (requestCode)
        {
            case PERMISSION_OPTIONAL_UPDATE: {
                if (isPermissionGranted(grantResults)) {
                    // The object is not kept; constructing it is the whole action here.
                    new DownloadNewVersion(mActivity, BetdroidApplication.instance().getUpdateUrl());
                }
            }
            break;
            case PERMISSION_FORCE_UPDATE: {
                if (isPermissionGranted(grantResults)) {
                    new DownloadNewVersion(mActivity, BetdroidApplication.instance().getUpdateUrl());

                } else {
                    mActivity.finish();
                    System.exit(0);
                }
            }
            break;
            case PERMISSION_APK_DOWNLOAD:
            {
                if(isPermissionGranted(grantResults))
                {
                    // The URL comes from the activity's launch intent, so the activity must be
                    // started with this extra. A missing or empty value does nothing.
                    String apkDownloadUrl = mActivity.getIntent().getStringExtra(PERMISSION_APK_DOWNLOAD_URL_EXTRA);
                    if(!StringHelper.isEmptyString(apkDownloadUrl))
                    {
                        SystemHelper.startDownloadAPK(mActivity, null, apkDownloadUrl);
                    }
                }
            }
            break;
        }
    }

    /**
     * Empty results, as after a cancelled request, count as denied.
     */
    boolean isPermissionGranted(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
