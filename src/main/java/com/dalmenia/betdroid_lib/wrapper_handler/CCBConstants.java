/*
 * Collects the string keys and event names used in the JSON messages that pass between native code
 * and the web container, plus two builders for outgoing messages. Each message has the shape
 * {"eventName": ..., "parameters": {...}}. deviceFingerPrintInfo fills it with device and app
 * details, and getFormattedCCBJson wraps any map of values. Both builders return an empty string
 * instead of throwing when building fails.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.webkit.WebView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// CCB Native to web
public class CCBConstants {
	// Android identification property
	public static final String ANDROID = "Android";

	// CCB Property
	public static final String CCB_PARAMETERS = "parameters";
	/**
	 * Top-level message keys. CCB_EVENT_NAME and EVENT_NAME hold the same string, so either one
	 * reads the same field.
	 */
	public static final String CCB_EVENT_NAME = "eventName";
	public static final String SPORT_ID = "sportId";
	public static final String EVENT_ID = "eventId";
	public static final String MARKET_ID = "marketId";
	public static final String RESULT_NAME = "resultName";
	public static final String RESULT_ID = "resultId";
	public static final String IS_EACH_WAY_SELECTED = "isEachWaySelected";
	public static final String IS_LOGGED_IN = "isLoggedIn";
	public static final String LANGUAGE = "language";
	public static final String EMAIL = "email";
	public static final String LINK = "link";
	public static final String SSO_TOKEN = "ssoToken";
	public static final String TOTAL_PICK_COUNT = "totalPickCount";
	public static final String BETS = "bets";
	public static final String USER_NAME = "userName";
	/**
	 * USER_NAME and USERNAME differ only in case. JSON keys are matched case-sensitively, so the
	 * constant must match the spelling the message uses.
	 */
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String STAKE = "stake";
	public static final String IS_SUCCESSFUL = "isSuccessful";
	public static final String CURRENCY_CODE = "currencyCode";
	public static final String WORKFLOW_TYPE = "workflowType";
	public static final String IDNOW_VERIFICATION_TOKEN = "verificationToken";
	public static final String IDNOW_REFERENCEID = "referenceId";
	public static final String IDNOW_COMPANY_ID = "GVC";
	public static final String NEED_CAMERA_ACCESS = "needCameraAccess";
	public static final String NAME_IDENTIFIER = "nameIdentifier";
	public static final String TIMESTAMP = "timeStamp";
	public static final String ACTION = "action";
	public static final String OVERLAY = "overlay";
	public static final String ERROR_CODE = "errorCode";
	public static final String TYPE = "type";
	public static final String AUTOCASHOUT_TYPE_KEY = "autoCashoutType";
	public static final String ID = "id";
	public static final String ACCOUNT_BALANCE = "accountBalance";
	public static final String ACCOUNT_CURRENCY = "accountCurrency";
	public static final String NEW_PASSWORD = "newPassword";
	public static final String NEW_LANGUAGE = "newLanguage";
	public static final String SCREEN_NAME = "screenName";
	public static final String TEXT = "text";
	public static final String AMOUNT = "amount";

	// CCB Methods
	public static final String LOGIN_EVENT = "LOGIN";
	/**
	 * The handlers in this package match event names with equalsIgnoreCase, but parameter keys are
	 * matched exactly.
	 */
	public static final String REGISTER_EVENT = "REGISTRATION";
	public static final String REGISTRATION_EVENT = "RegistrationEvent";
	public static final String IS_LOGGED_IN_EVENT = "IS_LOGGED_IN";
	public static final String DEPOSIT_EVENT = "DEPOSIT";
	public static final String BET_PLACED_EVENT = "BetPlaced";
	public static final String LOGIN_FAILED_EVENT = "LOGIN_FAILED";
	public static final String WITHDRAW_EVENT = "WITHDRAW";
	public static final String LOGOUT_EVENT = "LOGOUT";
	public static final String GET_BALANCE_EVENT = "get_balance";
	public static final String UPDATE_BALANCE_EVENT = "UPDATE_BALANCE";
	public static final String USER_BALANCE_EVENT = "UserBalance";
	public static final String APP_FOREGRND = "APP_FOREGRND";
	public static final String APP_FINGERPRINT = "fingerprint";
	public static final String SCREEN_NAME_UPDATED_EVENT = "ScreenNameUpdated";
	public static final String APP_INITIALIZED_EVENT = "APP_INITIALIZED";
	public static final String OPEN_REGISTRATION_EVENT = "OpenRegistration";
	public static final String SYSTEM_LOGOUT = "systemLogout";
	public static final String IS_LIVE = "isLive";
	public static final String MARKET_NAME = "marketName";

	public static final String OPEN_IN_NEW_WEB_VIEW_EVENT = "OpenInNewWebView";

	public static final String BET_CONFIRMATION_EVENT = "BetConfirmation";

	public static final String LOGIN_SCREEN_ACTIVE_EVENT = "Login_Screen_Active";
	public static final String REGISTRATION_SCREEN_ACTIVE_EVENT = "Registration_Screen_Active";
	public static final String OPEN_LOGIN_EVENT = "OpenLogin";

	/**
	 * These repeat the values of ApplicationSettingsHandler's own constants, so both sets name the
	 * same messages and keys; changing one set without the other would make them disagree.
	 */
	public static final String UPDATE_APPLICATION_SETTINGS_EVENT = "UPDATE_APPLICATION_SETTINGS";
	/**
	 * Two spellings of the sensitive-page event; ApplicationSettingsHandler.parseSensitiveEvent
	 * accepts either one.
	 */
	public static final String _SENSITIVE_PAGE_EVENT = "SENSITIVE_PAGE";
	public static final String SENSITIVE_PAGE_EVENT = "SensitivePage";
	public static final String SENSITIVE_EVENT = "SENSITIVE_EVENT";
	/**
	 * Parameter keys read from sensitive-page messages and sent back in the SENSITIVE_EVENT
	 * message.
	 */
	public static final String IS_SENSITIVE_FOR_SLIDER_GAMES = "isSensitiveForSliderGames";
	public static final String IS_SENSITIVE_FOR_PUSH_NOTIFICATIONS = "isSensitiveForPushNotifications";
	public static final String GET_APPLICATION_SETTINGS_EVENT = "GET_APPLICATION_SETTINGS";
	public static final String SET_APPLICATION_SETTINGS_EVENT = "SET_APPLICATION_SETTINGS";
	public static final String SLIDER_GAMES_ENABLED = "sliderGamesEnabled";
	public static final String KEEP_ME_SIGNED_IN_ENABLED = "keepMeSignedInEnabled";
	public static final String DEVICE_TOUCH_SUPPORTED = "deviceTouchSupported";
	public static final String IS_TOUCH_ID_LOGIN_ENABLED = "isTouchIDLoginEnabled";
	public static final String LANGUAGE_SWITCH_EVENT = "LanguageUpdated";
	public static final String PASSWORD_UPDATE_EVENT = "PasswordUpdate";

    public static final String UPLOAD_DOC_EVENT = "UPLOAD_DOC";
	public static final String ON_PAGE_LOAD_EVENT = "ON_PAGE_LOAD";
	public static final String NAVIGATE_TO_EVENT = "NAVIGATE_TO";
	public static final String TRACK_DEVICE_ID_CCB = "TRACK_DEVICE_IDFA";
	public static final String ROUTE_VALUE = "routeValue";
	public static final String URL = "URL";
	public static final String SCHEME = "SCHEME";
	/**
	 * Short keys of the deviceDetails object built by deviceFingerPrintInfo.
	 */
	public static final String mf ="mf"; // mf   (manufacturer)
	public static final String dm = "dm"; //dm  (device model)
	public static final String ram = "ram"; //ram (RAM/ROM)
	public static final String osv = "osv"; //osv (OS version)
	public static final String wv = "wv";   //wv (webview)
	public static final String slno = "slno"; //slno (device Id)
	public static final String ap_md ="ap_md"; //ap_md (app Mode)
	public static final String ap_id = "ap_id";  //ap_id (app id)
	public static final String ap_vs = "ap_vs";   //ap_vs (app Version)
	public static final String ap_vc = "ap_vc"; //ap_vc (app Version code)
	public static final String ap_ds = "ap_ds";  //ap_ds (app type)
	/**
	 * ap_ch, os and pkg are also deviceDetails keys. os is always sent as "ANDROID", and pkg
	 * repeats the bundle id that is also sent as ap_id.
	 */
	public static final String ap_ch = "ap_ch";
	public static final String os = "os";
	public static final String pkg = "pkg";
	public static final String CURRENCY = "currency";


    public static final String IDNOW_INITIATE_EVENT = "initiateIdNow";

	public static final String INITIATE_MIGRATION_FLOW = "initiateMigrationFlow";
	public static final String KYC_PROCESS_INITALIZED = "KYC_PROCESS_INITALIZED";

	public static final String BET_SLIP_EVENT = "BetSlip";
	public static final String BET_TYPE = "betType";
	public static final String BET_PLACEMENT_EVENT = "BetPlacement";
	public static final String EVENT_NAME = "eventName";
	public static final String SHARE_MY_BET = "ShareMyBet";
	public static final String SHARE_MY_BET_SUCCESS = "BetSharedSuccessfully";
	public static final String MY_BETS_NAVIGATION_EVENT = "MyBetsNavigation";

    public static final String PRE_LOGIN_EVENT = "PRE_LOGIN";
    public static final String POST_LOGIN_EVENT = "POST_LOGIN";
	public static final String SESSION_TOKEN = "sessionToken";
	public static final String USER_TOKEN = "userToken";
	public static final String COUNTRY_CODE = "countryCode";
	public static final String DOWNLOAD_APK_CLICKED = "DownloadAppClicked";

	public static final String SET_TRACKER_IDS = "SET_TRACKER_IDS";
	public static final String _URL = "url";
	public static final String SET_WMID_EVENT = "setWMID";
	public static final String BTAG = "BTAG";
	public static final String CAMPAIGNNAME = "CAMPAIGNNAME";
	/**
	 * Starts with '&', so it is meant to be appended to a URL that already has a query string.
	 */
	public static final String PAT_STRING = "&pat_version=v1";
	public static final String TDPEH = "TDPEH";
	public static final String WMID = "WMID";
	public static final String IS_TOUCH_ID_ENABLED = "isTouchIDEnabled";
	public static final String DEVICE_IDFA_ = "device_idfa";
	public static final String DEVICE_ID_SEND_TO_WEB_CALLBACK  = "deviceIdEventAction";
	public static final String ACCOUNT_ID = "accountId";
	public static final String DATE_OF_BIRTH = "birthDate";
	public static final String OPEN = "open";
	public static final String CLOSE = "close";



    /**
     * Builds the fingerprint message around one deviceDetails object: Android id, model,
     * manufacturer, web view user agent, memory size, OS details, and the app's id, version name,
     * version code, type and mode. If any step throws, for example with a null webView, the result
     * is an empty string rather than a partial message.
     */
    public static String deviceFingerPrintInfo(String symbol, WebView webView, String eventName){
        String returnStr = "";
        try {
            JSONObject eventData = new JSONObject();
            eventData.put(CCB_EVENT_NAME, CCBConstants.APP_FINGERPRINT);

            JSONObject parameters = new JSONObject();
            JSONObject deviceDetails = new JSONObject();

            deviceDetails.put(CCBConstants.slno, SystemHelper.getAndroidId(BetdroidApplication.instance()));
            deviceDetails.put(CCBConstants.os, "ANDROID");
            deviceDetails.put(CCBConstants.dm,android.os.Build.MODEL);
            deviceDetails.put(CCBConstants.wv, getWebViewVersionDetails(webView));
            deviceDetails.put(CCBConstants.mf,android.os.Build.MANUFACTURER );
            deviceDetails.put(CCBConstants.ram,SystemHelper.getMemorySizeHumanizedAbove16() );
            deviceDetails.put(CCBConstants.osv, ActivityHelper.getOSDetails());
            deviceDetails.put(CCBConstants.ap_md,SystemHelper.getAppMode() );
            deviceDetails.put(CCBConstants.ap_id,ActivityHelper.getBundleId(BetdroidApplication.instance()));
            deviceDetails.put(CCBConstants.ap_vs,ActivityHelper.versionName(BetdroidApplication.instance()));
            deviceDetails.put(CCBConstants.ap_vc,ActivityHelper.versionCode(BetdroidApplication.instance()) );
            deviceDetails.put(CCBConstants.ap_ds, ActivityHelper.getAppType(BetdroidApplication.instance()));
            // Sent as the same fixed value in every fingerprint message.
            deviceDetails.put(CCBConstants.ap_ch, "AW");
            deviceDetails.put(CCBConstants.pkg, ActivityHelper.getBundleId(BetdroidApplication.instance()));
            parameters.put("deviceDetails", deviceDetails);
            eventData.put(CCB_PARAMETERS, parameters);
            returnStr = eventData.toString();
        }catch (Exception e){
            returnStr = "";
        }

        return returnStr;
    }

	/**
	 * Returns the whole user agent string rather than a bare version number; a null webView makes
	 * this throw.
	 */
	public static String getWebViewVersionDetails(WebView webView) {
		return webView.getSettings().getUserAgentString();
	}

	/**
	 * Builds {"eventName": eventName, "parameters": data} with Gson. parameters is left out for a
	 * null or empty map, so ("LOGOUT", null) gives {"eventName":"LOGOUT"}. Values in the map are
	 * serialized by Gson, and any failure gives an empty string.
	 */
	public static String getFormattedCCBJson(String eventName, Map<String,Object> data) {
		String returnStr = "";
		try {
			Gson gson = new Gson();
			Map<String,Object> eventData = new HashMap<String, Object>();
			eventData.put(CCBConstants.CCB_EVENT_NAME, eventName);
			if(data != null && !data.isEmpty()){
				eventData.put(CCBConstants.CCB_PARAMETERS, data);
			}

			returnStr = gson.toJson(eventData);
		}catch (Exception e){
			returnStr = "";
		}
		return returnStr;
	}
}
