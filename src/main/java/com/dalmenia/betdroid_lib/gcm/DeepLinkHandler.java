/*
 * Bridges push navigation into the web container. It turns urls and notification payloads into
 * JSON event messages, sent through the callback inherited from WebContainerInterface, or opens an
 * external browser. One shared instance holds the home activity, which getInstance(Activity) sets.
 * handleDeepLinkData reads a launching intent's extras and routes each known key to a navigation
 * method; every send needs a web container callback first.
 */
package com.dalmenia.betdroid_lib.gcm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.deeplinking.actions.DeepLinkActionFactory;
import com.dalmenia.betdroid_lib.deeplinking.actions.WrapperAction;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.CCBConstants;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DeepLinkHandler extends WebContainerInterface implements GcmMessageHandler {
    private static final String TAG = "DeepLinkHandler";
    /**
     * Shared by both getInstance overloads and by the push listener's handler list, so an activity
     * set through one overload is seen by all callers.
     */
    private static DeepLinkHandler instance;
    /**
     * Gates handleDeepLink and starts the external browser intent. It stays null until getInstance
     * is called with a non-null activity.
     */
    private Activity homeActivity;

    private DeepLinkHandler(Activity activity) {
        this.homeActivity = activity;
    }
    private DeepLinkHandler() {}

    /**
     * The first call creates the instance with the given activity, which may be null. Later calls
     * replace the stored activity only when a non-null one is passed, so a null argument never
     * clears it.
     */
    public static DeepLinkHandler getInstance(Activity activity) {
        if (instance == null) {
            instance = new DeepLinkHandler(activity);
        }
        else if (activity != null) {
            instance.homeActivity = activity;
        }

        return instance;
    }

    /**
     * Creates the instance without an activity if none exists and never changes the stored
     * activity.
     */
    public static DeepLinkHandler getInstance() {
        if (instance == null) {
            instance = new DeepLinkHandler();
        }
        return instance;
    }

    @Override
    public void handleMessage(Context context, Bundle bundle) {

    }

    @Override
    public void messageFromWeb(JSONObject object) {
        Logger.d("deeplinkHandler", "received message from web");
    }

    @Override
    public boolean isValidCCB(String message) {
        return false;
    }

    public void handleDeepLink(String url){
        Logger.e(TAG, "handleDeepLink() called with: url = [" + url + "]");
        Logger.i("appsflyer_test","handleDeepLink"+url);
        // Nothing is sent for an empty url, when there is no web container callback, or before a
        // home activity has been stored.
        if (!TextUtils.isEmpty(url) && getWebContainerCallback() != null && null != homeActivity) {
            // JSONObject.quote adds the quotes and escapes the url, while the language is inserted
            // as is. For url x and language en the message reads {"eventName": "NAVIGATE_TO" ,
            // "parameters" : {"URL" : "x", "language" : "en"}}.
            String jsCode = "{\"eventName\": \"NAVIGATE_TO\" , \"parameters\" : {\"URL\" : " + JSONObject.quote(url) + ", \"language\" : \"" + LocaleHelper.getCurrentLanguage() + "\"}}";
            getWebContainerCallback().messageToWeb(jsCode);
        }
    }

    /**
     * Handles a push navigation url. Two bwinex scheme formats are supported:
     * 1. bwinex://{host}?openinbrowser="..." - direct navigation to external browser
     * 2. bwinex://{host}?openinappbrowser="..." - navigation inside the Wrapper WebView
     * Absolute urls with the "navigation" host are resolved as AppsFlyer OneLink urls;
     * anything else is passed to the web container as is.
     * @param openUrl url to navigate to
     */
    public void handlePushNavigation(String openUrl){
        if (!TextUtils.isEmpty(openUrl)
                && getWebContainerCallback() != null) {
            if (TextUtils.isEmpty(openUrl)) {
                return;
            }

            // A bwinex url with neither parameter, an absolute url matching no case, or a relative
            // url is sent whole to handleDeepLink at the end.
            Uri uri = Uri.parse(openUrl);
            if (uri.isAbsolute()) {
                // An absolute uri always has a scheme, so getScheme is non-null here.
                if (uri.getScheme().equals("bwinex")) {
                    String externalBrowserUrl = StringHelper.getQueryParameterIgnoreCase(uri, "openinbrowser");
                    if (!StringHelper.isEmptyString(externalBrowserUrl)) {
                        onInterceptOpenInExternalBrowser(externalBrowserUrl);
                        return;
                    }
                    String appBrowserUrl = StringHelper.getQueryParameterIgnoreCase(uri, "openInappBrowser");
                    if (!StringHelper.isEmptyString(appBrowserUrl)) {
                        handleDeepLink(appBrowserUrl);
                        return;
                    }

                } else if ("navigation".equals(uri.getHost())) {
                    try{
                        Logger.i("appsflyer_test","navigation"+uri);
                        String url = DeepLinkActionFactory.getAppsFlyerOnelinkUrl(uri);
                        handleDeepLink(url);
                        return;
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            handleDeepLink(openUrl);
        }
    }

    private void onInterceptOpenInExternalBrowser(String url) {
        String decodedPrepareUrl = null;
        try {
            // Example: a%2Fb decodes to a/b. If decoding fails, the value stays null and nothing
            // is opened.
            decodedPrepareUrl = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(Logger.Type.Web.name(), "BaseWebViewClient.onInterceptBwinExUriScheme Error while parse url:", e);
        }
        if (!StringHelper.isEmptyString(decodedPrepareUrl)) {
            try {
                // ActivityNotFoundException, raised when no app handles the ACTION_VIEW intent, is
                // logged instead of propagated.
                homeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(decodedPrepareUrl)));
            } catch (ActivityNotFoundException e) {
                Logger.e(Logger.Type.Web.name(), "BaseWebViewClient.onInterceptBwinExUriScheme Error open intent:", e);
            }
        }
    }


    private void sendPushNavigation(String info) {
        if (getWebContainerCallback() != null && info != null) {
            getWebContainerCallback().messageToWeb(info);
        }
    }

    private void sendPushNavigation(String eventName, String info) {
        try {
            // nextValue accepts an object, array or other JSON value, which becomes the parameters
            // entry. For BetScreenNavigation and {"id":7} the message is
            // {"eventName":"BetScreenNavigation","parameters":{"id":7}}. Malformed input is logged
            // and nothing is sent.
            Object parameters = new JSONTokener(info).nextValue();
            JSONObject message = new JSONObject();
            message.put("eventName", eventName);
            message.put("parameters", parameters);
            sendPushNavigation(message.toString());
        } catch (JSONException e) {
            Logger.e(TAG, "Error while parsing push navigation parameters:", e);
        }
    }




    //	{"eventName": "BetScreenNavigation" ,"parameters":<info>}
    private void handleBetResultPushNavigation(String info) {
        if (!TextUtils.isEmpty(info)) {
            sendPushNavigation("BetScreenNavigation", info);
        }
    }

    //    {"eventName": "LiveAlertScreenNavigation" ,"parameters":<info>}
    public void handleLiveAlertsPushNavigation(String info) {
        if (!TextUtils.isEmpty(info)) {
            sendPushNavigation("LiveAlertScreenNavigation", info);
        }
    }

    //    {"eventName":"openFreeBets"}
    public void handleFreeBetPushNavigation(String info) {
        if (!TextUtils.isEmpty(info)) {
            // The info string only gates the call; the message sent is fixed and carries none of
            // it.
            sendPushNavigation("{\"eventName\":\"openFreeBets\"}");
        }
    }

    //   MyBetsNavigation event with the autoCashoutType parameter
    public void handleAutoCashOutPushNavigation(String cashOutType) {
        if (!TextUtils.isEmpty(cashOutType)) {
            Map<String, Object> params = new HashMap<>();
            params.put("autoCashoutType", cashOutType);
            sendPushNavigation(CCBConstants.getFormattedCCBJson("MyBetsNavigation", params));
        }
    }

    /**
     * Each extra is checked independently in this order, so an intent with several keys sends
     * several messages. The two url keys go through handlePushNavigation; the payload keys go
     * through the event helpers.
     */
    public void handleDeepLinkData(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String betPayload = intent.getExtras().getString("betresult_payload_key");
        if (!TextUtils.isEmpty(betPayload)) {
            handleBetResultPushNavigation(betPayload);
        }

        String autoCashOutPayload = intent.getExtras().getString("autoCashoutType");
        if (!TextUtils.isEmpty(autoCashOutPayload)) {
            handleAutoCashOutPushNavigation(autoCashOutPayload);
        }

        String freeBetPayload = intent.getExtras().getString("free_bet_payload_key");
        if (!TextUtils.isEmpty(freeBetPayload)) {
            handleFreeBetPushNavigation(freeBetPayload);
        }

        String liveAlertPayload = intent.getExtras().getString("live_alert_payload_key");
        if (!TextUtils.isEmpty(liveAlertPayload)) {
            handleLiveAlertsPushNavigation(liveAlertPayload);
        }
        String otherLevelUrl = intent.getExtras().getString("other_level_url_key");
        if (!TextUtils.isEmpty(otherLevelUrl)) {
            handlePushNavigation(otherLevelUrl);
        }

        String deeplink = intent.getExtras().getString(WrapperAction.DEEP_LINK);
        if (!TextUtils.isEmpty(deeplink)) {
            Logger.i("appsflyer_test","DEEP_LINK"+deeplink);
            handlePushNavigation(deeplink);
        }
    }


}
