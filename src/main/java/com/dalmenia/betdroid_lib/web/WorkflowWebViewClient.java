/*
 * Handles bwin URI scheme navigation by starting the home activity with the URI. It forwards one
 * post-login instruction taken from the current activity's intent. The constructor also builds a
 * one-shot broadcast receiver. That receiver looks up a DownloadManager download by an id kept in
 * default shared preferences. It then either opens the package installer for the downloaded APK or
 * shows a technical-error toast.
 */
package com.dalmenia.betdroid_lib.web;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.Logger;

import java.io.File;

public class WorkflowWebViewClient extends BaseWebViewClient{
    private Context context;
    /**
     * Holds a receiver built in the constructor. Once registered, it handles a single broadcast
     * and then unregisters itself.
     */
    private BroadcastReceiver downloadReceiver;
    private SharedPreferences preferenceManager;

    /**
     * Matches the file name hard-coded into the receiver's install path, so change both together.
     */
    private final String APK_NAME = "bwin-premium.apk";
    /**
     * Preference key whose long value is the DownloadManager id the receiver queries. The read
     * defaults to 0 when nothing is stored.
     */
    private String Download_ID = "DOWNLOAD_PREMIUM_TASK_ID";

    public WorkflowWebViewClient(Activity activity, String folder, int headerTitleId) {
        super(activity);
        // Uses the application context, so the preferences and receiver are not tied to the
        // activity's lifetime.
        context= BetdroidApplication.instance().getApplicationContext();
        preferenceManager  = PreferenceManager.getDefaultSharedPreferences(context);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query query = new DownloadManager.Query();
                long downloadID = preferenceManager.getLong(Download_ID, 0);
                query.setFilterById(downloadID); // filter request to get info only for finished Download task by given RequestID

                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = downloadManager.query(query);
                // With no matching row, nothing is shown, but the receiver still unregisters
                // below.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                    // The reason column is read for every row, but it only matters for the
                    // failed-status branch.
                    int reason = cursor.getInt(columnReason);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // Builds the path to the public Downloads directory plus the APK name.
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/bwin-premium.apk";
                        File toInstall = new File(path);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not
                        // necessarily an activity.
                        Intent install = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri apkUri;
                        apkUri = Uri.fromFile(toInstall);
                        install.setDataAndType(apkUri, "application/vnd.android.package-archive");

                        context.startActivity(install);
                    } else if (status == DownloadManager.STATUS_FAILED && reason == DownloadManager.ERROR_DEVICE_NOT_FOUND) {
                        UiHelper.showToast(context, context.getResources().getString(R.string.error_technicalError), Toast.LENGTH_LONG);
                    }
                }
                // Runs on every broadcast, whatever the query found, so the receiver must be
                // registered again for the next download.
                context.unregisterReceiver(this);
            }
        };
    }

    /**
     * Opens the home activity on the intercepted URI and passes on at most one post-login
     * instruction. ActivityNotFoundException is logged and swallowed.
     */
    @Override
    public void onInterceptBwinUriScheme(WebView view, Uri uri) {
        try {
            Intent intent = new Intent(mActivity, AppHelper.getInstance().getHomeActivityClass());
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            attachExtra(intent);
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(e);
        }
    }


    /**
     * The keys are checked in a fixed priority order, and only the first one present is copied.
     * For example, if the current intent has both post_login_fragment and post_login_casino_game,
     * only the fragment name and its argument bundle go forward. The -2 default applies only if
     * the stored value cannot be read as an int.
     */
    private void attachExtra(Intent intent) {
        Intent currentIntent = mActivity.getIntent();
        if (currentIntent.hasExtra("post_login_portal_action")) {
            intent.putExtra("post_login_portal_action", currentIntent.getBundleExtra("post_login_portal_action"));
        } else if (currentIntent.hasExtra("post_login_fragment")) {
            intent.putExtra("post_login_fragment", currentIntent.getStringExtra("post_login_fragment"));
            intent.putExtra("post_login_fragment_arguments", currentIntent.getBundleExtra("post_login_fragment_arguments"));
        } else if (currentIntent.hasExtra("post_login_casino_game")) {
            intent.putExtra("post_login_casino_game", currentIntent.getStringExtra("post_login_casino_game"));
        } else if (currentIntent.hasExtra("post_login_deposit_deeplink")) {
            intent.putExtra("post_login_deposit_deeplink", currentIntent.getStringExtra("post_login_deposit_deeplink"));
        } else if (currentIntent.hasExtra("post_login_slider_game")) {
            intent.putExtra("post_login_slider_game", currentIntent.getIntExtra("post_login_slider_game", -2));
        } else if (currentIntent.hasExtra("post_login_internal_browser")) {
            intent.putExtra("post_login_internal_browser", currentIntent.getStringExtra("post_login_internal_browser"));
        }
    }
}
