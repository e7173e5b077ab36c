/*
 * Shared constants: bundle and intent keys, request parameter names, login parameters, path
 * segments, timing and length limits. Being an interface with only constants, its values can be
 * used unqualified by implementing classes or through BwinConstants.NAME.
 */
package com.dalmenia.betdroid_lib;

/**
 * Silences unused-declaration warnings for constants that have no reference.
 */
@SuppressWarnings({"UnusedDeclaration"})
public interface BwinConstants {

    int BUBBLE_TOOLTIP_EFFORTS = 3;
    String CURRENT_APPLICATION_FRAGMENT = "current_application_fragment";
    String CURRENT_CONTENT_FRAGMENT = "current_content_fragment";
    String CURRENT_DIALOG_FRAGMENT = "current_dialog_fragment";
    String ERROR_ID = "error_id";
    String ERROR_MESSAGE = "error_message";
    String ERROR_BUTTON_TEXT = "error_button_text";
    String INFO_MESSAGE = "info_message";
    String TITLE_MESSAGE = "title_message";
    String STATUS_ID = "status_id";

    String FIRST_START_TUTORIAL = "first_start";
    // Has the same value as FIRST_START_TUTORIAL, so both names address the same key.
    String FIRST_START_SLIDER_GAME_PROMPTER = "first_start";
    int POS_REQUEST_ATTEMPTS = 2;
    // 1 hour
    int EVENT_STATUS_START_IN_SEC = 60 * 60;
    // 10 minutes
    int EVENT_STATUS_HIGHLIGHT_SEC = 10 * 60;
    // 1 minutes
    int EVENT_STATUS_STARTING_NOW_SEC = 60;

    // These ids are boxed Longs, so compare them with equals; == on Long is reliable only for
    // values the JVM caches.
    Long MG_MAIN_ID = 1L;
    Long MG_ALL_ID = -1L;
    Long MG_UNDEFINED_ID = -3L;
    Long MG_OTHER_ID = 0L;

    // Aliases MG_ALL_ID, so it equals -1.
    Long LIVE_REGION_ALL = BwinConstants.MG_ALL_ID;
    // The int is widened to long before boxing, giving -2000000L.
    Long LIVE_REGION_UNDEFINED = (long) -2000000;
    // Aliases MG_OTHER_ID, so it equals 0.
    Long LIVE_PAGE_HIGHLIGHTS_GROUP_ID = BwinConstants.MG_OTHER_ID;
    Long LIVE_PAGE_VIDEO_GROUP_ID = 10000L;

    String VENDOR_TRACKING_PROTOCOL = "bwinex";
    String VENDOR_TRACKING_PROTOCOL_BWIN_BE = "bepgenapp";
    String VENDOR_NAME = "bwin";
    // Placeholder markers, to be replaced with brand values inside text.
    String BRAND_REPLACEMENT_REFERENCE = "-*LabelWWWRef*-";
    String BRAND_REPLACEMENT_LABEL = "-*lable_www*-";


    String USER_NAME = "username";
    String SESSION_TOKEN = "sessionToken";
    String WORKFLOW_TYPE = "workflowType";

    String PARAM_NAME_KEY = "key";
    String PARAM_NAME_LANG = "lang";
    String PARAM_NAME_USER_SETTINGS = "UserSettings";
    String PARAM_NAME_VALUE = "value";
    String PARAM_NAME_ODDS_FORMAT = "generalOddsFormat";
    String PARAM_NAME_ACCEPT_ODDS_CHANGES = "betslipAcceptOddChanges";
    String PARAM_NAME_DEFAULT_STAKE = "betslipDefaultStake";
    String PARAM_NAME_ADDITIONAL_STAKE = "betslipAdditionalStakes";
    String PARAM_NAME_NOTIFICATION_EMAIL = "betslipNotification.betslipNotificationEmail";
    String PARAM_NAME_NOTIFICATION_SMS = "betslipNotification.betslipNotificationSMS";
    String PARAM_NAME_EARLY_PAYOUT_CHANGES = "acceptEPValueChanges";
    String PARAM_NAME_SKIP_CONFIRM_PLACE_BET = "mobileBetSlipNextButtonSkipDisplay";

    //******************* Login form constants *******************
    /**
     * Login parameters.
     */
    String PARAM_LOGIN_SSO_TOKEN = "loginSsoToken";
    String PARAM_LOGIN_WORKFLOW_TYPE = "loginWorkflowType";
    String PARAM_LOGIN_WORKFLOW_14 = "workflow14";
    String PARAM_FINISH_COUNTRY_ALERT_SCREEN = "finishCountryAlertScreen";

    //************************* StatsLiveManager *************************
    String STATS_PATH_LEAGUES = "Leagues/";
    String STATS_PATH_EVENTS = "Events/";

    //************************* Constants *************************
    double INVALID_ODDS = 1.0;
    // 1000 / 10 = 100 milliseconds.
    long ON_CLICK_ACTION_DELAY = 1000L / 10;
    int SHARE_REQ_CODE = 7;
    String PDF_EXTENSION = ".pdf";
    /*
     * extension for android apk
     */
    String ANDROID_APK_EXTENSION = ".apk";

    /**
     * The property is used for check if we needs to add the fixed icon for the RLS publish profiles.
     */
    boolean IS_ENABLE_SET_ICON_FOR_RLS_BUILDS = false;

    // Together with MIN_FEEDBACK_LENGTH, feedback length is bounded to 3..250 characters.
    int MAX_FEEDBACK_LENGTH = 250;
    int MIN_FEEDBACK_LENGTH = 3;

    String COMMA = ",";
}
