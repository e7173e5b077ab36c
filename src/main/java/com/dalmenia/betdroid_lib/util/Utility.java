/*
 * Static helpers for the app's runtime permission flow, screen orientation locking, URL and
 * tracking-link building, SSL error dialogs, saved-login checks and VPN detection. The permission
 * methods share the static listPermissionsNeeded list. The checks queue permissions into it, and
 * showRationaleAndAddPermission adds the chosen permission and sends the whole list in one
 * ActivityCompat.requestPermissions call when the user accepts. The storage and camera checks
 * replace that list before queueing, so anything queued earlier by checkAndRequestPermissions is
 * dropped. The URL helpers read the current session, locale and configuration from app-wide
 * singletons and fill placeholders such as {LANG} or {SSO}.
 */
package com.dalmenia.betdroid_lib.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeaturesConfig;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.PrePromptDialogsContent;
import com.dalmenia.common_lib.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.apache.commons.lang.StringUtils;

public class Utility {

    /**
     * Keys looked up in the site-core pre-prompt parameter map. Each maps to dialog text that
     * overrides the string resource of the same role when it is present and non-empty.
     */
    private static String positive_btn_text = "positive_btn_text";
    private static String negative_btn_text = "negative_btn_text";
    private static String camera_dialog_desc = "camera_dialog_desc";
    private static String camera_dialog_title = "camera_dialog_title";
    private static String location_dialog_desc = "location_dialog_desc";
    private static String location_dialog_title = "location_dialog_title";
    private static String storage_dialog_desc = "storage_dialog_desc";
    private static String storage_dialog_title = "storage_dialog_title";

    /**
     * Shows a pre-prompt dialog explaining a permission before the system request is made. Its
     * text comes from string resources unless site-core data supplies non-empty overrides.
     * Accepting appends the permission to the shared list and requests every queued permission
     * under requestCode.
     */
    public static void showRationaleAndAddPermission(String permission, final Activity activity, int requestCode) {
        final AlertDialog.Builder siteDialog;
        String permission_explain_positive_btn_text = activity.getString(R.string.pre_prompt_positive_btn_text);
        String permission_explain_negative_btn_text = activity.getString(R.string.pre_prompt_negative_btn_text);
        final String final_permission = permission;
        final int final_requestCode_permission = requestCode;
        String permission_dialog_title_site = null;
        String permission_dialog_desc_site = null;
        HashMap<String, String> siteCoreHashMap = null;
        // Overrides apply only when the whole chain (application, site-core data, pre-prompt
        // content, parameter map) is non-null. Any null link leaves every text at its resource
        // default.
        if (BetdroidApplication.instance().getSiteCoreData() != null) {
            PrePromptDialogsContent prePromptDialogsContent = BetdroidApplication.instance().getSiteCoreData().getPrePromptDialogsContent();
            if (prePromptDialogsContent != null) {
                siteCoreHashMap = prePromptDialogsContent.getParameters();
                if (siteCoreHashMap != null) {
                    // An empty override is ignored, so a blank site-core value cannot produce an
                    // empty button label.
                    if (siteCoreHashMap.containsKey(positive_btn_text) && !siteCoreHashMap.get(positive_btn_text).isEmpty()) {
                        permission_explain_positive_btn_text = siteCoreHashMap.get(positive_btn_text);
                    }
                    if (siteCoreHashMap.containsKey(negative_btn_text) && !siteCoreHashMap.get(negative_btn_text).isEmpty()) {
                        permission_explain_negative_btn_text = siteCoreHashMap.get(negative_btn_text);
                    }
                    // Maps the permission to a dialog category. Both storage permissions share the
                    // storage texts, and camera and fine location have their own. Any other
                    // permission stays at -1, so its title and message fall back to resources.
                    int MY_PERMISSION = -1;
                    switch (permission) {
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            MY_PERMISSION = 0;
                            break;

                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            MY_PERMISSION = 1;
                            break;

                        case Manifest.permission.CAMERA:
                            MY_PERMISSION = 2;
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            MY_PERMISSION = 3;
                            break;
                    }
                    if (MY_PERMISSION == 0 || MY_PERMISSION == 1) {
                        permission_dialog_desc_site = getString(storage_dialog_desc, siteCoreHashMap);
                        permission_dialog_title_site = getString(storage_dialog_title, siteCoreHashMap);
                    } else if (MY_PERMISSION == 2) {
                        permission_dialog_desc_site = getString(camera_dialog_desc, siteCoreHashMap);
                        permission_dialog_title_site = getString(camera_dialog_title, siteCoreHashMap);
                    } else if (MY_PERMISSION == 3) {
                        permission_dialog_desc_site = getString(location_dialog_desc, siteCoreHashMap);
                        permission_dialog_title_site = getString(location_dialog_title, siteCoreHashMap);
                    }
                }
            }
        }

        // A null title or message here means no site override was found, and the generic
        // pre-prompt resource strings are used instead. The button labels were already resolved
        // above.
        siteDialog = new AlertDialog.Builder(activity);
        siteDialog
                .setTitle(permission_dialog_title_site == null ? activity.getString(R.string.pre_prompt_dialog_title) : permission_dialog_title_site)
                .setMessage(permission_dialog_desc_site == null ? activity.getString(R.string.pre_prompt_dialog_desc) : permission_dialog_desc_site)
                .setPositiveButton(permission_explain_positive_btn_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Adds to the shared list rather than a local one, so permissions queued
                        // earlier, such as CHANGE_WIFI_STATE or coarse location from
                        // checkAndRequestPermissions, go out in the same system request.
                        listPermissionsNeeded.add(final_permission);
                        dialog.dismiss();
                        if (!listPermissionsNeeded.isEmpty()) {
                            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), final_requestCode_permission);
                        }
                    }
                })
                .setNegativeButton(permission_explain_negative_btn_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Declining still queues the permission and then re-runs
                        // checkAndRequestPermissions. That call shows this dialog again, with
                        // request code 5, whenever VelveTec is required and fine location is
                        // still not granted.
                        listPermissionsNeeded.add(final_permission);
                        checkAndRequestPermissions(activity);
                    }
                })
                .create().show();
    }

    /**
     * Returns the map value for key only when the key exists and its value is non-empty. Otherwise
     * it returns null, which the caller treats as "use the resource default".
     */
    private static String getString(String key, HashMap<String, String> siteCoreHashMap) {
        if (siteCoreHashMap.containsKey(key) && !siteCoreHashMap.get(key).isEmpty())
            return siteCoreHashMap.get(key);
        else return null;
    }

    /**
     * Shared queue of permissions to request, changed by the check methods and by the dialog
     * callbacks. Because it is static, its contents persist across calls and activities until a
     * storage or camera check replaces it.
     */
    static List<String> listPermissionsNeeded = new ArrayList<>();
    /**
     * Pairs of a message and a flag for each permission. checkAndRequestPermissions overwrites the
     * same five entries on every call, so repeated calls do not grow the map.
     */
    static HashMap<String, Pair<String, Boolean>> notes = new HashMap<String, Pair<String, Boolean>>();

    /*Permission checking methods*/
    public static boolean checkAndRequestPermissions(final Activity activity) {

        // Returns false only when VelveTec is required and fine location is missing.
        // CHANGE_WIFI_STATE and coarse location are only queued here. They are sent with the next
        // request built from listPermissionsNeeded.
        notes.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new Pair<String, Boolean>("You need to provide WRITE storage permission", false));
        notes.put(Manifest.permission.READ_EXTERNAL_STORAGE, new Pair<String, Boolean>("You need to provide READ storage permission", false));
        notes.put(Manifest.permission.CAMERA, new Pair<String, Boolean>("you need to provide CAMERA permission ", false));
        notes.put(Manifest.permission.RECORD_AUDIO, new Pair<String, Boolean>("you need to provide MIC permission", false));
        notes.put(Manifest.permission.ACCESS_FINE_LOCATION, new Pair<String, Boolean>("you need to provide LOCATION permission to place bets", false));

        int readStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int recordAudioPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        int modifyAudioSettingsPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.MODIFY_AUDIO_SETTINGS);

        int changeWifiStatePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CHANGE_WIFI_STATE);
        // Queued only if not already present, so repeated calls add no duplicates. No request is
        // sent from this point.
        if (changeWifiStatePermission != PackageManager.PERMISSION_GRANTED) {
            if (!listPermissionsNeeded.contains(Manifest.permission.CHANGE_WIFI_STATE))
                listPermissionsNeeded.add(Manifest.permission.CHANGE_WIFI_STATE);
        }

        // Location permissions are considered only when the brand config requires VelveTec.
        // Otherwise the method returns true after queueing.
        if (BetdroidApplication.instance().getBrandConfig().isVelveTecRequired()) {
            int coarseLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                if (!listPermissionsNeeded.contains(Manifest.permission.ACCESS_COARSE_LOCATION))
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            int locationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            // The method returns false as soon as the dialog is shown. The user's answer arrives
            // later through the activity's permission-result callback.
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                final int MY_PERMISSION_REQUEST_LOCATION = 5;
                final String permission = Manifest.permission.ACCESS_FINE_LOCATION;
                showRationaleAndAddPermission(permission, activity, MY_PERMISSION_REQUEST_LOCATION);
                return false;
            }
        }

        return true;
    }


    /**
     * Checks only READ_EXTERNAL_STORAGE and uses request code 501. When the storage pre-prompt is
     * enabled in FeaturesConfig, the rationale dialog handles the request. Returns true when read
     * storage is already granted.
     */
    public static boolean checkAndRequestStoragePermissions(final Activity activity) {
        final int MY_PERMISSION_REQUEST_STORAGE = 501;
        // Starts from an empty list so that only storage is requested. Entries queued by earlier
        // checks are discarded.
        listPermissionsNeeded.clear();
        listPermissionsNeeded = new ArrayList<>();
        final int readStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);


        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            FeaturesConfig featuresConfig = AppConfig.instance().getFeaturesConfig();
            // A null FeaturesConfig counts as pre-prompt disabled, so the system dialog is
            // requested directly.
            if (featuresConfig != null && featuresConfig.isEnableStoragePrePrompt()) {
                final String final_permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                final int final_request_code = MY_PERMISSION_REQUEST_STORAGE;
                showRationaleAndAddPermission(final_permission, activity, final_request_code);
            } else {
                // Sends the system request with the storage list and code 501. The false result
                // tells the caller that storage is not yet available.
                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSION_REQUEST_STORAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when CAMERA is already granted. Otherwise it returns false after either
     * showing the rationale dialog, when the camera pre-prompt is enabled, or sending the system
     * request under the caller's requestCode.
     */
    public static boolean checkAndRequestCameraPermissions(final Activity activity, int requestCode) {
        int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        listPermissionsNeeded.clear();
        listPermissionsNeeded = new ArrayList<>();
        final int MY_PERMISSION_REQUEST_CAMERA = requestCode;
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
            final String final_permission = Manifest.permission.CAMERA;
            final int final_request_code = MY_PERMISSION_REQUEST_CAMERA;
            FeaturesConfig featuresConfig = AppConfig.instance().getFeaturesConfig();
            if (featuresConfig != null && featuresConfig.isEnableCameraPrePrompt()) {
                showRationaleAndAddPermission(final_permission, activity, final_request_code);
            } else {
                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSION_REQUEST_CAMERA);
            }
            return false;
        }
        return true;
    }


    /**
     * Locks the activity to its current orientation.
     *
     * @param activity
     */
    public static void lockOrientation(final Activity activity) {
        // Locks to the orientation currently in use, choosing the reverse variant when the display
        // is rotated 180 or 270 degrees. Example: a device in landscape with ROTATION_270 gets
        // SCREEN_ORIENTATION_REVERSE_LANDSCAPE. Any other configuration orientation leaves the
        // requested orientation unchanged.
        int orientation = activity.getResources().getConfiguration().orientation;
        int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
        }
    }

    public static void unlockOrientation(Activity activity) {
        // SCREEN_ORIENTATION_USER releases a lock set by lockOrientation and lets rotation follow
        // the user's preference again.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * Copies each top-level bundle entry into a JSONObject, with values as returned by Bundle.get.
     * A key whose put throws is logged and skipped, so the remaining keys still convert.
     */
    public static String convertBundleToJson(Bundle bundle) {
        JSONObject jsonObj = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                jsonObj.put(key, bundle.get(key));
            } catch (JSONException e) {
                Logger.e(Logger.Type.Exception, Log.getStackTraceString(e));
            }
        }
        return jsonObj.toString();
    }

    public synchronized static String formatTime(double time) {
        // The pattern keeps at least one integer digit and exactly five decimals, rounding in
        // DecimalFormat's default half-even mode. Example: 3.14159265 becomes "3.14159" and 2
        // becomes "2.00000". Symbols follow the default locale.
        DecimalFormat f = new DecimalFormat("####0.00000");
        return f.format(time);
    }

    public static String constructURL(String url) {
        Uri.Builder builder = null;
        // The session key is appended as a query parameter before language handling, so it is
        // present whichever language branch runs.
        if (url != null)
            builder = Uri.parse(url).buildUpon().appendQueryParameter("sessionKey", Session.instance().getSsoTokenString());

        if (builder != null) {
            if (builder.toString().contains("{LANG}")) {
                url = builder.build().toString().replace("{LANG}", LocaleHelper.getCurrentLanguage());
            } else {
                builder.appendQueryParameter("lang", LocaleHelper.getCurrentLanguage());
                url = builder.build().toString();
            }
        } else {
            // A null input yields an empty string, so callers never receive null.
            url = "";
        }
        return url;
    }

    /**
     * Fills the configured tracking placeholder template with values from the stored campaign
     * payload. The attributed flag selects the attributed payload instead of the plain one.
     */
    public static String constructTrackingURL(boolean attributed) {

        String url = AppConfig.instance().getPortalConfig().getmTrackingPlaceholders();
        JSONObject json = null;
        if (!attributed) {
            json = Prefs.getCampaignPayloadJson();
        } else {
            json = Prefs.getAttrCampaignPayloadJson();
        }
        Logger.i("appsflyer_url", "Appsflyer Dyancon Configured Url" + url);
        try {
            // Returns null when the template or payload is missing, or when reading a payload
            // value throws JSONException. A placeholder whose key is absent from the payload
            // becomes an empty string.
            if (url != null && url != "" && json != null) {
                if (url.contains("{wmid}")) {
                    // The regex strips one leading and one trailing double quote from the value's
                    // string form. Example: "abc" wrapped in quotes becomes abc.
                    url = url.replace("{wmid}", json.has("WMID") ? json.get("WMID").toString().replaceAll("^\"|\"$", "") : "");
                }
                if (url.contains("{btag}")) {
                    url = url.replace("{btag}", json.has("BTAG") ? json.get("BTAG").toString().replaceAll("^\"|\"$", "") : "");
                }
                if (url.contains("{tdpeh}")) {
                    url = url.replace("{tdpeh}", json.has("TDPEH") ? json.get("TDPEH").toString().replaceAll("^\"|\"$", "") : "");
                }
                if (url.contains("{campaign}")) {
                    url = url.replace("{campaign}", json.has("CAMPAIGNNAME") ? json.get("CAMPAIGNNAME").toString().replaceAll("^\"|\"$", "") : "");
                }
                Logger.e("appsflyer_url", "Appsflyer Dyancon-finalUrl" + url);
            } else {
                url = null;
            }
        } catch (JSONException e) {
            url = null;
            Logger.e("appsflyer_url", "Appsflyer Dyancon-finalUrl--null");
        }
        return url;
    }

    /**
     * Replaces placeholders with POS session values and the current language. With no POS session,
     * token placeholders become empty strings and {WORKFLOWTYPE} becomes -1. Each replace swaps
     * every occurrence. The url must be non-null, since contains is called on it directly.
     */
    public static String fixUrl(String url) {

        String posSsoToken = null;
        String posSessionToken = null;
        String posUserToken = null;

        int workFlowType = -1;

        PosSession posSession = Session.instance().getPosSession();
        if (posSession != null) {
            posSsoToken = posSession.getSsoTokenString();
            // Relies on getPosTokens being non-null whenever a POS session exists.
            posSessionToken = posSession.getPosTokens().getSessionToken();
            posUserToken = posSession.getPosTokens().getUserToken();
            workFlowType = BetdroidApplication.instance().getWorkFlowType();
        }

        if (url.contains("{SSO}")) {
            url = url.replace("{SSO}", TextUtils.isEmpty(posSsoToken) ? "" : posSsoToken);
        }

        if (url.contains("{LANG}")) {
            url = url.replace("{LANG}", LocaleHelper.getCurrentLanguage());

        }
        if (url.contains("{WORKFLOWTYPE}")) {
            url = url.replace("{WORKFLOWTYPE}", String.valueOf(workFlowType));
        }
        if (url.contains("{USERTOKEN}")) {
            url = url.replace("{USERTOKEN}", TextUtils.isEmpty(posUserToken) ? "" : posUserToken);
        }
        if (url.contains("{SESSIONTOKEN}")) {
            url = url.replace("{SESSIONTOKEN}", TextUtils.isEmpty(posSessionToken) ? "" : posSessionToken);
        }
        return url;
    }

    /**
     * Builds the message by substituting the host into the -*host_name*- marker of the resource
     * string.
     */
    public static void showSslErrorDialog(WebView mWebView, SslError error) {
        String messageTemplate = mWebView.getContext().getString(R.string.ssl_error_dialog_message);
        String hostName = getSslErrorHostName(error);
        if (hostName == null) {
            hostName = error.getUrl();
        }
        String message = messageTemplate.replace("-*host_name*-", hostName);
        UiHelper.showInfoDialogWithOkButton(mWebView.getContext(), message);
    }

    static String getSslErrorHostName(SslError error) {
        try {
            // Only a malformed URL returns null. The caller then shows the full error URL instead
            // of a host.
            return new URL(error.getUrl()).getHost();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Returns true when more time has passed since the stored last-login timestamp than the
     * configured auto-clear timeout. The stored text is compared against System.currentTimeMillis,
     * and the timeout is multiplied by 1000 to convert seconds to milliseconds. Example: with a
     * timeout of 3600, a login 3,700,000 ms ago has timed out. An empty stored value returns
     * false.
     */
    public static boolean isAutoLoginSessionTimeOut(Context context) {
        if (Prefs.getLastLoginDateTime(context).equalsIgnoreCase("")) {
            return false;
        }
        Long timeOut = Long.parseLong(Prefs.getLastLoginDateTime(context));
        if ((System.currentTimeMillis() - timeOut) > (AppConfig.instance().getFeaturesConfig().getAutoClearCredentialsTimeout() * 1000)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when encrypted credentials are stored and loading them through AutoLoginHelper
     * yields an in-memory credentials object. As a side effect, the call populates those in-memory
     * credentials.
     */
    public static boolean isUserDataSaved(Context context) {
        if (Prefs.getEncryptedUserCredentials(context) != null && StringUtils.isNotEmpty(Prefs.getEncryptedUserCredentials(context))) {
            AutoLoginHelper.getInstance().loadCredentialsToInMemory();
            if (AutoLoginHelper.getInstance().getInMemoryCredentials() != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * Reports a VPN only when there is an active network that is connected or connecting and
     * either SystemHelper check detects one. Any exception during the lookup is swallowed, and the
     * result is then false.
     */
    public static boolean isVpnConnected(Context context) {
        boolean isVpnConnected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                if (SystemHelper.vpnCheckAndroidApi(connectivityManager) || SystemHelper.checkVpn()) {
                    isVpnConnected = true;
                }
            }
        } catch (Exception e) {
        }

        return isVpnConnected;
    }
}
