/*
 * Connects the app to the AppsFlyer SDK and turns its attribution callbacks into campaign tracking
 * values and deep link URLs. init starts the SDK and registers a listener: install conversion data
 * flows through conversionDataToTrackingData into Prefs and the install deep link field, while
 * app-open attribution fills a separate deep link field. Later code reads both links through
 * static getters. The remaining static handlers set currency and customer id and log registration,
 * login, bet and deposit events. All state is static, so every caller shares the same stored links
 * and flags.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.deeplinking.actions.DeepLinkActionFactory;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.tracking.kibana.KibanaWrapperLogger;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WrapperAppsFlyerTracker {

    /**
     * Keys looked up in the conversion data map; af_sub1 supplies the WMID when the campaign
     * string is not packed, and af_dp carries a raw deep link.
     */
    private static final String CONVERSION_PARAM_NAME_DEEPLINK = "af_dp";
    private static final String CONVERSION_PARAM_NAME_WMID = "af_sub1";
    private static final String CONVERSION_PARAM_MEDIA_SOURCE = "media_source";
    private static final String CONVERSION_PARAM_ADSET_NAME_WMID = "fb_adset_name";
    private static final String CONVERSION_PARAM_NAME_IS_FIRST_LAUNCH = "is_first_launch";

    /**
     * Event names passed to logEvent for bets and for every handled deposit URI.
     */
    private static final String EVENT_NAME_SUCCESSFUL_BET = "af_successful_bet";
    private static final String EVENT_NAME_ALL_DEPOSITS = "af_all_deposits";
    private static final String EVENT_NAME_FIRST_TIME_DEPOSIT = "first_time_deposit";

    /**
     * Registration event name, and the deposit query value that marks a first deposit.
     */
    private static final String EVENT_ID_REGISTRATION = "af_complete_registration";
    private static final String EVENT_ID_BETPLACEMENT = "turnover";
    private static final String EVENT_ID_DEPOSIT = "deposit";
    private static final String EVENT_ID_FIRST_DEPOSIT = "first_deposit";
    /**
     * Deep link taken from install conversion data, normalised by setDeepLinkUrlFromAppsFlyer;
     * null when none was found.
     */
    private  static  String deepLinkUrlFromAppsFlyer;
    /**
     * Deep link taken from app-open attribution, kept apart from the install link so neither
     * overwrites the other.
     */
    private  static  String attrDeepLinkUrlFromAppsFlyer;
    /**
     * Set to true only by a non-organic app-open attribution; in this class it goes back to false
     * only through the public setter.
     */
    private static  boolean isFromAttrComversion;

    /**
     * Copied from is_first_launch in the latest non-organic conversion data, false when the key is
     * absent.
     */
    private static boolean isFirstLaunch = false;

    private BroadcastReceiver appsflyerWmid;

    public static boolean isIsFromAttrComversion() {
        return isFromAttrComversion;
    }

    public static void setIsFromAttrComversion(boolean isFromAttrComversion) {
        WrapperAppsFlyerTracker.isFromAttrComversion = isFromAttrComversion;
    }

    public static String getAttrDeepLinkUrlFromAppsFlyer() {
        return attrDeepLinkUrlFromAppsFlyer;
    }

    public static void setDeepLinkUrlFromAppsFlyer(String deepLinkUrl) {

        if (deepLinkUrl == null){

            deepLinkUrlFromAppsFlyer = null;
            return;
        }
        try {

            if (deepLinkUrl.contains("navigation?")) {

                Uri appsFlyerUri = Uri.parse(deepLinkUrl);
                // If the host is anything other than "navigation", the field keeps its previous
                // value rather than being cleared.
                if(appsFlyerUri.getHost().equals("navigation")){

                    deepLinkUrlFromAppsFlyer = DeepLinkActionFactory.getAppsFlyerOnelinkUrl(appsFlyerUri);
                }
            }
            else {
                // Limit 2 splits only on the first colon, so colons inside the path or query stay
                // in url[1].
                String[] url = deepLinkUrl.split(":", 2);
                if (url.length < 2 || url[1].trim().length() == 2) {
                    deepLinkUrlFromAppsFlyer = null;
                }
                else {
                    // The whole string is decoded, scheme included, not only the part after the
                    // colon.
                    deepLinkUrlFromAppsFlyer = URLDecoder.decode(deepLinkUrl, "UTF-8");
                }
            }
        }
        catch (UnsupportedEncodingException unsupportedEncodingException){

            deepLinkUrlFromAppsFlyer = null;
            unsupportedEncodingException.printStackTrace();
        }


    }

    /**
     * Applies the same rules as setDeepLinkUrlFromAppsFlyer but writes the app-open attribution
     * field. It is fed by attrConversionDataToTrackingData.
     */
    public static void setAttrDeepLinkUrlFromAppsFlyer(String deepLinkUrl) {

        if (deepLinkUrl == null){
            attrDeepLinkUrlFromAppsFlyer = null;
            return;
        }
        try {
            if (deepLinkUrl.contains("navigation?")) {
                Uri appsFlyerUri = Uri.parse(deepLinkUrl);
                if(appsFlyerUri.getHost().equals("navigation")){
                    attrDeepLinkUrlFromAppsFlyer = DeepLinkActionFactory.getAppsFlyerOnelinkUrl(appsFlyerUri);
                }
            }
            else {
                String[] url = deepLinkUrl.split(":", 2);
                if (url.length < 2 || url[1].trim().length() == 2) {
                    attrDeepLinkUrlFromAppsFlyer = null;
                }
                else {
                    attrDeepLinkUrlFromAppsFlyer = URLDecoder.decode(deepLinkUrl, "UTF-8");
                }
            }

        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            attrDeepLinkUrlFromAppsFlyer = null;
            unsupportedEncodingException.printStackTrace();
        }

    }

    public static String getDeepLinkUrlFromAppsFlyer() {
        return deepLinkUrlFromAppsFlyer;
    }

    /**
     * Starts the SDK with the key chosen by EnvironmentManager, then registers the conversion
     * listener. Everything else in this class depends on the results of that listener's callbacks.
     */
    public static void init(Application application) {
        AppsFlyerLib.getInstance().start(application, EnvironmentManager.getAppsFlyerId(application, true));
        AppsFlyerLib.getInstance().setDebugLog(true);

        AppsFlyerLib.getInstance().registerConversionListener(application, new AppsFlyerConversionListener() {
                                                                  @Override
                                                                  public void onAppOpenAttribution(Map<String, String> map) {
                                                                      // The af_status check is case-insensitive. Organic
                                                                      // app opens only get logged and leave both the flag
                                                                      // and the attribution link untouched.
                                                                      if (map.get("af_status").toString().equalsIgnoreCase("Non-organic")){
                                                                          isFromAttrComversion = true;
                                                                          attrConversionDataToTrackingData(map);
                                                                      }

                                                                      Log.e("appsflyer:Attribution",map + "onAppOpenAttribution");

                                                                  }

                                                                  @Override
                                                                  public void onAttributionFailure(String s) {

                                                                      Log.e("appsflyer",s + "onAttributionFailure");
                                                                  }

                                                                  @Override
                                                                  public void onConversionDataSuccess(Map<String, Object> conversionData) {

                                                                      Log.e("appsflyer:DataSuccess",conversionData + "" );
                                                                      Log.i("appsflyer_test",conversionData + "" );

                                                                      // Flattens the conversion map for logging. For
                                                                      // example, {af_status=Organic} becomes "Key:
                                                                      // af_status value: Organic" followed by a newline.
                                                                      StringBuilder builder = new StringBuilder();
                                                                      if(conversionData != null) {
                                                                          for (String key : conversionData.keySet()) {
                                                                              builder.append("Key: " + key + " value: " + conversionData.get(key));
                                                                              builder.append("\n");

                                                                          }
                                                                          // Both logging calls sit in a catch-all, so an
                                                                          // exception thrown while logging, such as a missing
                                                                          // af_status, does not stop the deep link and
                                                                          // campaign processing below.
                                                                          try {
                                                                              KibanaWrapperLogger.getInstance().logAppsflyerData("Device Name : " + SystemHelper.getDeviceName() + ", af_status : " + conversionData.get("af_status").toString() + ", ConversionData: " + builder.toString());

                                                                              FabricLogger.logAppsflyerTrackingData("AppsFConversion", SystemHelper.getDeviceName() + conversionData.get("af_status"));
                                                                          }
                                                                          catch (Exception exception){
                                                                              exception.printStackTrace();
                                                                          }
                                                                      }

                                                                      // The install link is cleared first, so organic or
                                                                      // null data leaves it null. Non-organic data may set
                                                                      // it again inside conversionDataToTrackingData.
                                                                      setDeepLinkUrlFromAppsFlyer(null);

                                                                          // For non-organic installs only, the application is
                                                                          // marked as having AppsFlyer data and the map is
                                                                          // parsed into campaign values.
                                                                          if (conversionData != null && conversionData.get("af_status").toString().equalsIgnoreCase("Non-organic")) {
                                                                              KibanaWrapperLogger.getInstance().logAppsflyerData("Device Name : " + SystemHelper.getDeviceName() + ", af_status : " + conversionData.get("af_status").toString() + ", ConversionData: " + builder.toString());
                                                                              BetdroidApplication.instance().setAppsFlyerDataAvl(true);
                                                                              conversionDataToTrackingData(conversionData);

                                                                      }
                                                                  }

                                                                  @Override
                                                                  public void onConversionDataFail(String s) {

                                                                  }


                                                              }


        );

    }

    /**
     * Builds the campaign payload from install conversion data. With an empty or missing
     * media_source, nothing is stored. For media sources containing facebook, the packed string
     * comes from adset. For twitter, snapchat or googleadwords, it comes from campaign, and the
     * method returns early if that key is missing. Any other source leaves trackers empty, which
     * selects the standard af_sub parameters.
     */
    private static void conversionDataToTrackingData(Map<String, Object> conversionData) {
        String mediaSource = "";
        if (conversionData.containsKey(CONVERSION_PARAM_MEDIA_SOURCE)) {
            mediaSource = conversionData.get(CONVERSION_PARAM_MEDIA_SOURCE).toString().toLowerCase();
        }
        // The cast assumes is_first_launch arrives as a Boolean object.
        isFirstLaunch = conversionData.containsKey(CONVERSION_PARAM_NAME_IS_FIRST_LAUNCH) ? ((Boolean) conversionData.get(CONVERSION_PARAM_NAME_IS_FIRST_LAUNCH)).booleanValue() : false;

        if (!mediaSource.isEmpty()) {
            // campaign params are packed as WMID@@@BTAG@@@TDPEH@@@SCHEME@@@URL
            String[] trackers = new String[]{};
            if (mediaSource.contains("facebook")) {  //check if facebook
                if (conversionData.containsKey("adset")) {
                    trackers = conversionData.get("adset").toString().split("@@@");
                } else {
                    //there is no tracking params to be decoded
                    return;
                }
            } else if (mediaSource.contains("twitter")
                    || mediaSource.contains("snapchat")
                    || mediaSource.contains("googleadwords")) {  //check if twitter or snapChat or googleAdwords
                if (conversionData.containsKey("campaign")) {
                    trackers = conversionData.get("campaign").toString().split("@@@");
                } else {
                    //there is no tracking params to be decoded
                    return;
                }
            }

            Map campaignPayload = new HashMap<>();

            if (trackers.length >= 5) {  //track the condition if there are all campaign params
                campaignPayload.put("CAMPAIGNNAME", conversionData.get(CONVERSION_PARAM_MEDIA_SOURCE));
                // Segment order in the packed string is WMID, BTAG, TDPEH, SCHEME, URL.
                if (!trackers[0].equalsIgnoreCase("{WMID}")) {
                    campaignPayload.put("WMID", trackers[0]);
                }
                if (!trackers[1].equalsIgnoreCase("{BTAG}")) {
                    campaignPayload.put("BTAG", trackers[1]);
                }
                if (!trackers[2].equalsIgnoreCase("{TDPEH}")) {
                    campaignPayload.put("TDPEH", trackers[2]);
                }
                // The deep link is built only when both the scheme and the URL segments were
                // filled in.
                if (!trackers[3].equalsIgnoreCase("{SCHEME}") &&
                        !trackers[4].equalsIgnoreCase("{URL}")) {
                    setDeepLinkUrlFromAppsFlyer(trackers[3] +"://"+ trackers[4]);
                }
            } else if (trackers.length == 0) {
                //track the condition if there are standard params
               campaignPayload.put("CAMPAIGNNAME", conversionData.get(CONVERSION_PARAM_MEDIA_SOURCE));
                // In the standard-parameter path, af_sub1, af_sub2 and af_sub4 map to WMID, BTAG
                // and TDPEH.
                if (conversionData.get(CONVERSION_PARAM_NAME_WMID) != null) {
                    campaignPayload.put("WMID", conversionData.get(CONVERSION_PARAM_NAME_WMID));
                }
                if (conversionData.get("af_sub2") != null) {
                    campaignPayload.put("BTAG", conversionData.get("af_sub2"));
                }
                if (conversionData.get("af_sub4") != null) {
                    campaignPayload.put("TDPEH", conversionData.get("af_sub4"));
                }
                // A missing or null af_dp stores null for the install link.
                if (conversionData.containsKey(CONVERSION_PARAM_NAME_DEEPLINK) && conversionData.get(CONVERSION_PARAM_NAME_DEEPLINK) != null) {
                    setDeepLinkUrlFromAppsFlyer (conversionData.get(CONVERSION_PARAM_NAME_DEEPLINK).toString());
                }
                 else {
                    setDeepLinkUrlFromAppsFlyer (null);
                }
            }
             // When the user is not logged in, this flags that tracker parameters are available.
             // The payload is never empty once CAMPAIGNNAME has been put.
             if (!campaignPayload.isEmpty() && !Prefs.getIsLoggedIn().equalsIgnoreCase("isLoggedIn")) {
                 Log.i("appsflyer_test", "is not logged In");
                 Prefs.setTrackerQueryParamsAvl(BetdroidApplication.instance(), true);
             }
            // The campaign payload must be saved before conversionDataToWMIDPayload runs, because
            // that method reads it back through Prefs.getCampaignPayload.
            if (!campaignPayload.isEmpty()) {
                Prefs.setCampaignPayload(campaignPayload);
                Prefs.setRegistrationPayload(conversionDataToWMIDPayload());
            }
        }
    }

    /**
     * Only af_dp is used from app-open attribution data; the other values are ignored.
     */
    private static void attrConversionDataToTrackingData(Map<String, String> conversionData) {

        if (conversionData.containsKey(CONVERSION_PARAM_NAME_DEEPLINK) && conversionData.get(CONVERSION_PARAM_NAME_DEEPLINK) != null) {
            setAttrDeepLinkUrlFromAppsFlyer (conversionData.get(CONVERSION_PARAM_NAME_DEEPLINK).toString());
        }
        else {
            setAttrDeepLinkUrlFromAppsFlyer (null);
        }
    }

    /**
     * Returns "wm=" plus the stored WMID, for example "wm=W1". It returns an empty string when the
     * payload is empty or has no WMID.
     */
    private static String conversionDataToWMIDPayload() {
        if (Prefs.getCampaignPayload().isEmpty()) {
            return "";
        }

        if (Prefs.getCampaignPayload().keySet().contains("WMID")) {
            return "wm=" + Prefs.getCampaignPayload().get("WMID");
        } else return "";
    }


    /**
     * Sets only the SDK currency code, with no event logged.
     */
    public static void handleMainActivityOnCreate(String userCurrency) {
        AppsFlyerLib.getInstance().setCurrencyCode(userCurrency);
    }




    /**
     * Same effect as handleMainActivityOnCreate.
     */
    public static void handleDeepLinkActivityOnCreate(String userCurrency) {
        AppsFlyerLib.getInstance().setCurrencyCode(userCurrency);

    }

    /**
     * The account id becomes the SDK customer user id before the registration event is logged, and
     * it is also sent as af_customer_user_id in the event values.
     */
    public static void handleSuccessfullRegistration(Context context,
                                                     String userCurrency,
                                                     int accountID) {
        AppsFlyerLib.getInstance().setCurrencyCode(userCurrency);
        Map<String, Object> eventValue = new HashMap<String, Object>();

        eventValue.put("af_customer_user_id", String.valueOf(accountID));

        AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(accountID));
        AppsFlyerLib.getInstance().logEvent(context, EVENT_ID_REGISTRATION, eventValue);
    }

    /**
     * Sets the customer id and currency, then logs af_login with the account id as a string.
     */
    public static void handleUserLogin(Context context, int accountId, String userCurrency) {
        AppsFlyerLib.getInstance().setCustomerUserId(Integer.toString(accountId));
        AppsFlyerLib.getInstance().setCurrencyCode(userCurrency);
        Map<String, Object> eventValue = new HashMap<String, Object>();

        eventValue.put("af_customer_user_id", String.valueOf(accountId));
        AppsFlyerLib.getInstance().logEvent(context, "af_login", eventValue);
    }

    /**
     * The account id comes from the application instance rather than from a parameter.
     */
    public static void handleSuccessfulBetPlacement(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();

        eventValue.put("af_customer_user_id",BetdroidApplication.instance().getAccountID());

        AppsFlyerLib.getInstance().logEvent(context, EVENT_NAME_SUCCESSFUL_BET, eventValue);
    }

    /**
     * Reads the event, currency and amount query parameters. For example,
     * "?event=first_deposit&currency=EUR&amount=20" logs first_time_deposit with af_revenue "20"
     * and af_currency "EUR" as strings, then logs af_all_deposits. Any other event value logs only
     * af_all_deposits. Any exception, such as a null depositUri, ends the method silently.
     */
    public static void handleSuccessfullDeposit(Context context, Uri depositUri) {
        try{
            String eventName = depositUri.getQueryParameter("event");

            // The match against first_deposit goes through StringHelper.isEqualsIgnoreCase.
            if (StringHelper.isEqualsIgnoreCase(eventName, EVENT_ID_FIRST_DEPOSIT)){

                String userCurrency = depositUri.getQueryParameter("currency");
                String depositAmount = depositUri.getQueryParameter("amount");

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_revenue", depositAmount);
                eventValue.put("af_currency", userCurrency);

                // The currency from the URI replaces the currency code previously set on the SDK.
                AppsFlyerLib.getInstance().setCurrencyCode(userCurrency);
                AppsFlyerLib.getInstance().logEvent(context, "first_time_deposit", eventValue);
            }
            AppsFlyerLib.getInstance().logEvent(context, EVENT_NAME_ALL_DEPOSITS, null);
        }catch (Exception e) {
            return;
        }
    }

}
