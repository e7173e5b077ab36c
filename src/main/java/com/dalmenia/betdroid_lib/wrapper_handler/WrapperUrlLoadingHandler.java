/*
 * Decides, for each URL a WebContainer is about to load, whether the app handles it natively
 * instead of the web view. handle() tests the URL in a fixed order (APK download, mailto, the
 * bwinex, bankid and bepgenapp schemes, a URL ending in "atis", then prefixes from the custom-tabs
 * config) and dispatches to an onIntercept method or launchUrlInChromeTab. One shared instance
 * holds the current Activity and callback, so the two-argument getInstance must run before the
 * no-argument one.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.MailTo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.gcm.DeepLinkHandler;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.WebContainer;
import com.norvomex.bwinwebviewengine.WebViewEventListener;

import org.json.JSONObject;

public class WrapperUrlLoadingHandler implements WebContainer.UrlLoadingHandler {
    private static final String TAG = "WrapperUrlLoadingHandler";
    WebViewEventListener.WebContainerCallback containerCallback;
    private Activity context;
    private static WrapperUrlLoadingHandler instance;

    private WrapperUrlLoadingHandler(Activity activity, WebViewEventListener.WebContainerCallback webContainerEventInterface) {
        this.context = activity;
        this.containerCallback = webContainerEventInterface;
    }

    /**
     * Creates the shared instance once, then rebinds it on every call, so intercepted URLs start
     * activities from the most recently attached screen.
     */
    public static WrapperUrlLoadingHandler getInstance(Activity activity, WebViewEventListener.WebContainerCallback webContainerEventInterface) {
        if (instance == null) {
            instance = new WrapperUrlLoadingHandler(activity, webContainerEventInterface);
        }
        instance.context = activity;
        instance.containerCallback = webContainerEventInterface;
        return instance;
    }

    /**
     * Throws until the two-argument overload has created the instance.
     */
    public static WrapperUrlLoadingHandler getInstance() throws Exception {
        if (instance == null) {
            throw new Exception("Url Handler not attached to Web container");
        }
        return instance;
    }

    @Override
    public boolean handle(String url) {
        boolean intercepted = false;
        Uri uri = Uri.parse(url);
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().endsWith(".apk")) {
            intercepted = true;
            onInterceptApkFileUrl(uri);
        } else if (MailTo.isMailTo(url)) {
            intercepted = true;
            onInterceptMailToScheme(uri);
        } else if (uri.isAbsolute()) {
            String scheme = uri.getScheme();
            if (scheme.equals("bwinex")) {
                intercepted = true;
                onInterceptBwinExUriScheme(url);
            } else if (url.endsWith("atis")) {
                Utility.checkAndRequestPermissions(context);
                return false;
            } else if (scheme.equals("bankid") || scheme.equalsIgnoreCase("bepgenapp")) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        if (!intercepted && AppConfig.instance().getCustomChromeTabsConfig() != null &&
                (AppConfig.instance().getCustomChromeTabsConfig().getAbsoluteUrls() != null)) {
            for (String urlString : AppConfig.instance().getCustomChromeTabsConfig().getAbsoluteUrls()) {
                if (!TextUtils.isEmpty(urlString) && (url.equals(urlString) || url.startsWith(urlString))) {
                    intercepted = true;
                    launchUrlInChromeTab(context, url);
                    break;
                }
            }
        }

        return intercepted;
    }


    /**
     * Pins the custom tab to com.android.chrome when installed. If no activity takes it, it falls
     * back to a plain VIEW intent, started only if something resolves it; otherwise nothing
     * happens.
     */
    public static void launchUrlInChromeTab(Context context, String urlString) {
        // build a CustomTabsIntent
        CustomTabsIntent mCustomTabsIntent = new CustomTabsIntent.Builder().build();
        // check whether we already have Chrome on the device
        if (isAppInstalled(context, "com.android.chrome")) { // chrome
            mCustomTabsIntent.intent.setPackage("com.android.chrome");
        }

        boolean launched = false;
        try {
            mCustomTabsIntent.launchUrl(context, Uri.parse(urlString));
            launched = true;
        } catch (ActivityNotFoundException e) {
            // fall back to a plain VIEW intent below
        }

        if (!launched) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for packages not on the device, which is the
     * not-installed answer.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void onInterceptBwinExUriScheme(String url) {
        Uri uri = Uri.parse(url);
        try {
            String function = StringHelper.getQueryParameterIgnoreCase(uri, "event");
            if (!StringHelper.isEmptyString(function)) {
                if (function.equalsIgnoreCase("upload_doc")) {
                    // JSONObject.quote escapes quotes and backslashes in the URL so the message
                    // stays valid JSON.
                    containerCallback.messageToNative("{\"eventName\": \"UPLOAD_DOC\"," +
                            "\"parameters\":{" +
                            "\"URL\":" + JSONObject.quote(url) + "}}");
                } else if (function.equalsIgnoreCase("deposit") || function.equalsIgnoreCase("first_deposit")) {
                    containerCallback.messageToNative("{\"eventName\":\"DEPOSIT\"," +
                            "\"parameters\":{" +
                            "\"URL\":" + JSONObject.quote(url) + "}}");
                } else if (function.equalsIgnoreCase("withdraw")) {
                    containerCallback.messageToNative("{\"eventName\":\"WITHDRAW\"}");
                }
            } else {  //If there is no event param in bwinex url then it is handled as a deeplink
                DeepLinkHandler.getInstance(context).handlePushNavigation(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(Logger.Type.Web, "BwinExUriScheme BaseWebViewClient.onInterceptBwinExUriScheme e = " + e.getMessage());
        }
    }

    /**
     * With no app able to handle mailto, the error is only logged.
     */
    public void onInterceptMailToScheme(final Uri uri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Logger.i(Logger.Type.Web, "No activity found to handle mailto: " + e.getMessage());
        }
    }

    public void onInterceptApkFileUrl(final Uri uri) {
        SystemHelper.startDownloadAPK(context, uri, uri.toString());
    }
}
