/*
 * Reacts to every message from the web page by passing tracking and deep-link data between the app
 * and the page. The first block runs once per app run: after the app is initialized, and only when
 * a campaign payload and tracker query parameters are stored. It follows a pending deep link from
 * WrapperAppsFlyerTracker or else reloads the lobby with tracking parameters, then sends
 * SET_TRACKER_IDS. A pending attribution deep link is handled next. On the registration screen
 * event, the campaign payload is sent as setWMID.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.gcm.DeepLinkHandler;
import com.dalmenia.betdroid_lib.tracking.WrapperAppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.BWinWebView;
import com.norvomex.bwinwebviewengine.WebContainer;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class WMIDHandler extends WebContainerInterface {

    private static final String TAG = WMIDHandler.class.getSimpleName();

    private HomeActivity mHomeActivity;
    private WebContainer mWebContainer;

    public WMIDHandler(HomeActivity homeActivity, WebContainer webContainer) {
        mHomeActivity = homeActivity;
        mWebContainer = webContainer;
    }

    @Override
    public void messageFromWeb(JSONObject json) {

        if (!BetdroidApplication.instance().isAppsflyerUrlLoaded() && BetdroidApplication.instance().isAppinitilized()
                && !Prefs.getCampaignPayload().isEmpty() && Prefs.isTrackerQueryParamsAvl(mHomeActivity)) {
            Logger.i("appsflyer_test", "starting-" + WrapperAppsFlyerTracker.getDeepLinkUrlFromAppsFlyer());
            if (WrapperAppsFlyerTracker.getDeepLinkUrlFromAppsFlyer() != null) {
                Logger.i("appsflyer_test", "WMDIDHanlder-messageFromWeb-if");
                DeepLinkHandler.getInstance().handleDeepLink(WrapperAppsFlyerTracker.getDeepLinkUrlFromAppsFlyer());
                // Cleared after handling so a later message does not open the same link again.
                WrapperAppsFlyerTracker.setDeepLinkUrlFromAppsFlyer(null);
            } else {
                // The decide value picks how the lobby is reloaded. Even values such as 4 load it
                // straight into the web view. Odd multiples of 3 such as 9 ask the page to
                // navigate. Others, such as 5, do neither.
                if (AppConfig.instance().getPortalConfig().getTrackerDecideValue() % 2 == 0) {
                    try {
                        final String cachedLobbyURL = Utility.constructURL(Prefs.getLobbyurl(mHomeActivity));
                        String finalUrl = cachedLobbyURL + Utility.constructTrackingURL(false);
                        BWinWebView bWinWebView = mWebContainer.getWebView();
                        // Reports the load to the instrumentation runtime before the URL is
                        // loaded.
                        InstrumentationCallbacks.loadUrlCalled(bWinWebView);
                        bWinWebView.loadUrl(finalUrl);

                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }

                else if (AppConfig.instance().getPortalConfig().getTrackerDecideValue() % 3 == 0) {
                    String finalUrl = Utility.constructURL(Prefs.getLobbyurl(mHomeActivity)) + Utility.constructTrackingURL(false);

                    Logger.d("appsflyer_test", "NAVIGATE_TO_event");
                    // NAVIGATE_TO message built by concatenation, carrying the current language
                    // and forceReload as the string "true".
                    String json1 = "{\"eventName\": \"NAVIGATE_TO\" , \"parameters\" :" + " " + "{\"URL\" : \"" + finalUrl + "\", \"language\" : \"" + LocaleHelper.getCurrentLanguage() + "\",\"forceReload\":\"true\"}}";
                    getWebContainerCallback().messageToWeb(json1);
                }
            }
            // Set after the branch, so the whole block, SET_TRACKER_IDS included, runs only once
            // even when no reload happened.
            BetdroidApplication.instance().setAppsflyerUrlLoaded(true);
            String json1 = CCBConstants.getFormattedCCBJson("SET_TRACKER_IDS", Prefs.getCampaignPayload());
            Logger.i("appsflyer_test", "WMIDHANDLER-" + json1);
            getWebContainerCallback().messageToWeb(json1);
        }

        if (WrapperAppsFlyerTracker.isIsFromAttrComversion() && BetdroidApplication.instance().isAppinitilized()) {
            if (WrapperAppsFlyerTracker.getAttrDeepLinkUrlFromAppsFlyer() != null) {
                DeepLinkHandler.getInstance().handleDeepLink(WrapperAppsFlyerTracker.getAttrDeepLinkUrlFromAppsFlyer());

            }
            // Cleared whether or not a link was present, so each conversion is handled once.
            WrapperAppsFlyerTracker.setIsFromAttrComversion(false);
        }


        // Everything below runs only for the registration screen event; the blocks above run for
        // every message.
        if (!isRegistrationPage(json)) {
            return;
        }
        if (getWebContainerCallback() != null) {
            if (!Prefs.getCampaignPayload().isEmpty()) {
                Logger.i("appsflyer_test", "wmidHandler-registrationblock");
                String json1 = CCBConstants.getFormattedCCBJson("setWMID", Prefs.getCampaignPayload());
                getWebContainerCallback().messageToWeb(json1);
            }
        }
    }


    @Override
    public boolean isValidCCB(String jsonData) {
        return false;
    }

    /**
     * Matches Registration_Screen_Active ignoring case. A missing eventName yields false.
     */
    private boolean isRegistrationPage(JSONObject json) {
        try {
            String event = json.getString("eventName");
            if (event.equalsIgnoreCase("Registration_Screen_Active")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * True only for APP_INITIALIZED, in any case, when a web container callback is set.
     */
    private boolean isCCBinitlized(JSONObject json) {

        try {
            String event = json.getString("eventName");

            if (event.equalsIgnoreCase("APP_INITIALIZED")) {
                if (getWebContainerCallback() != null) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {

        }

        return false;
    }
}
