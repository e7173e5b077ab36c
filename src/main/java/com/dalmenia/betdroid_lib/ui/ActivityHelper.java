package com.dalmenia.betdroid_lib.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VersionSpecificFeatureConfig;
import com.dalmenia.common_lib.Logger;

import java.util.Arrays;

/**
 * Activity-level helpers: app version and device facts, the global UI and click locks, status bar
 * and dialog handling.
 */
public final class ActivityHelper {

    private static final String TAG = "ActivityHelper";

    /**
     * A click locks further clicks for this long, so a double tap does not start an action twice.
     */
    private static final long CLICK_LOCK_DURATION = 500;

    private static volatile boolean sLockedUI;
    private static volatile long sStartFragmentAnimationTime;
    private static volatile long sClickLockTime;

    private ActivityHelper() {
    }

    /**
     * Puts the activity's whole view tree on screen. HomeActivityWrapper overrides
     * setContentView(View) to add the web view to it.
     */
    public static void initializeView(Activity activity, View contentView) {
        activity.setContentView(contentView);
    }

    // Version and device facts

    public static int versionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String versionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Version line for the about text, e.g. "\nVersion 1.2.3 (45)".
     */
    public static String versionString(Context context) {
        return "\nVersion " + versionName(context) + " (" + versionCode(context) + ")";
    }

    /**
     * "1.2.3" gives {1, 2, 3}. Characters other than digits are ignored inside a part, so
     * "1.2.3-debug" gives {1, 2, 3}; a null or empty name gives an empty array.
     */
    public static int[] getVersionNameSplitForDots(String versionName) {
        if (versionName == null || versionName.isEmpty()) {
            return new int[0];
        }
        String[] parts = versionName.split("\\.");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String digits = parts[i].replaceAll("\\D", "");
            result[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
        return result;
    }

    public static boolean isArrayIdentical(int[] first, int[] second) {
        return Arrays.equals(first, second);
    }

    public static String getBundleId(Context context) {
        return context.getPackageName();
    }

    public static String getOSDetails() {
        return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * Distribution channel of this build: "playstore" or "website".
     */
    public static String getAppType(Context context) {
        return InitializeManager.isAppFromPlayMarket(context) ? "playstore" : "website";
    }

    public static String agentString(Context context) {
        return context.getString(R.string._app_name) + "/" + versionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e);
            return null;
        }
    }

    // App availability

    /**
     * True when the server's no-geo-block config names this version (and, if given, this app
     * type): such builds are not limited by country.
     */
    public static boolean noGeoBlock(Context context, AppConfig config) {
        VersionSpecificFeatureConfig noGeoblock = config.getNoGeoblockConfig();
        if (noGeoblock == null || noGeoblock.getAppVersions() == null
                || !noGeoblock.getAppVersions().contains(versionName(context))) {
            return false;
        }
        return noGeoblock.getApptype() == null || noGeoblock.getApptype().equalsIgnoreCase(getAppType(context));
    }

    /**
     * Applies the no-geo-block rule after the country rules have been applied to the config.
     */
    public static void setEnableApp(Context context, AppConfig config) {
        if (noGeoBlock(context, config)) {
            config.getGeneralConfig().setEnableApp(true);
        }
    }

    public static void openPlayStore() {
        Context context = BetdroidApplication.instance();
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    // UI and click locks

    /**
     * While locked (a fragment animation runs), the home activity drops touches and background
     * jobs wait for the animation's end.
     */
    public static void setLockedUI(boolean locked) {
        if (locked) {
            sStartFragmentAnimationTime = SystemClock.uptimeMillis();
        }
        sLockedUI = locked;
    }

    public static boolean isLockedUI() {
        return sLockedUI;
    }

    /**
     * Uptime of the last lock, in the SystemClock.uptimeMillis() time base.
     */
    public static long getStartFragmentAnimationTime() {
        return sStartFragmentAnimationTime;
    }

    public static void setClickLocked() {
        sClickLockTime = SystemClock.uptimeMillis();
    }

    public static boolean isClickLocked() {
        return sClickLockTime != 0 && SystemClock.uptimeMillis() - sClickLockTime < CLICK_LOCK_DURATION;
    }

    // Window and dialogs

    public static void setStatusBarColor(Activity activity, int colorResId) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }

    /**
     * Shows the dialog unless it is shown already or its activity is finishing.
     */
    public static void showWithCheck(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public static void dismissWithCheck(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone
                Logger.e(TAG, "Dialog dismissed after its window: " + e.getMessage());
            }
        }
    }

    /**
     * Colours the buttons of a shown dialog.
     */
    public static void setDiaButtoncolor(Context context, AlertDialog dialog, int colorResId) {
        int color = ContextCompat.getColor(context, colorResId);
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int which : buttons) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextColor(color);
            }
        }
    }

    /**
     * Loads the regulation pages into the web views of a help layout. Each web view names its page
     * by its tag (a url); the page is shown on the layout's own background.
     */
    public static void initRegulationWebViews(View view, Context context) {
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            webView.setBackgroundColor(Color.TRANSPARENT);
            if (webView.getTag() instanceof String) {
                webView.loadUrl((String) webView.getTag());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                initRegulationWebViews(group.getChildAt(i), context);
            }
        }
    }
}
