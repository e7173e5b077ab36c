/*
 * Sends Google Tag Manager analytics for page views, mini game taps and errors, the slider handle
 * opening and the rate-the-app dialog. Each public tracking method first calls pushCommonVariables
 * for device, language and login state, then pushes its own parameters, then calls pushEvent.
 * pushEvent pushes the event name and then nulls the User, Page, Component, Product, Cart and
 * Browser groups, so the next event starts from a blank data layer. The singleton shares one
 * DataLayer and remembers the last tracked page name and the user parameters.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GTMTracker {

    private static final String PAGE_NAME = "Page.name";
    private static final String BROWSER_SCREEN_RESOLUTION = "Browser.screenResolution";
    private static final String BROWSER_ORIENTATION = "Browser.orientation";
    private static final String USER_WORKFLOW_ID = "User.workflowID";
    private static final String PAGE_LANGUAGE = "Page.language";
    private static final String USER_IS_AUTHENTICATED = "User.isAuthenticated";
    private static final String USER_SESSION_GEO_IP_COUNTRY = "User.Session.geoIPCountry";
    private static final String COMPONENT_LABEL_NAME = "Component.LabelName";
    private static final String EVENT_SLIDER_GAME_JoinGame = "Event.SliderGameJoinGame";
    private static final String EVENT_SLIDER_GAME_NewGameTap = "Event.SliderGameNewGame";
    private static final String EVENT_SLIDER_GAME_DealTap = "Event.SliderGameDeal";
    private static final String EVENT_SLIDER_GAME_ClearChipsTap = "Event.SliderGameClearChips";
    private static final String EVENT_SLIDER_GAME_UndoChipsTap = "Event.SliderGameUndoChips";
    private static final String EVENT_SLIDER_GAME_RebetTap = "Event.SliderGameRebet";
    private static final String EVENT_SLIDER_GAME_2xBetTap = "Event.SliderGame2xBet";
    private static final String EVENT_SLIDER_GAME_HelpTap = "Event.SliderGameHelp";
    private static final String EVENT_SLIDER_GAME_ResponsibleGamingTap = "Event.SliderGameResponsibleGaming";
    private static final String EVENT_SLIDER_GAME_SpinTap = "Event.SliderGameSpin";
    private static final String EVENT_SLIDER_GAME_ERROR = "Event.SliderGameError";
    private static final String EVENT_SLIDER_GAME_SliderGameHandleOpened = "Event.SliderGameHandleOpened";
    private static final String EVENT_PAGE_VIEW = "Event.pageView";
    private static final String COMPONENT_SLIDER_GAME_TYPE = "Component.SliderGameType";
    private static final String COMPONENT_SLIDER_GAME_BET = "Component.SliderGameBet";
    private static final String DEBUG_VARIABLES = "DebugVariables";
    private static final String TIMESTAMP = "DebugVariables.Timestamp";
    private static final String COMPONENT_SLIDER_GAME_ERROR = "Component.SliderGameError";
    private static final String COMPONENT_SLIDER_GAME_ERROR_DESC = "Component.SliderGameErrorDesc";
    private static final String EVENT_RATE_THE_APP_OPEN = "Event.RateTheAppOpen";
    private static final String EVENT_RATE_THE_APP_LIKE = "Event.RateTheAppLike";
    private static final String EVENT_RATE_THE_APP_DISLIKE = "Event.RateTheAppDisLike";
    private static final String EVENT_RATE_THE_APP_SUBMIT = "Event.RateTheAppSubmit";
    private static final String EVENT_RATE_THE_APP_CLOSE = "Event.RateTheAppClose";
    private static final String EVENT_FEED_BACK_CLOSE = "Event.RateTheAppFbClose";

    /**
     * Each rate-the-app step maps to exactly one event name in onRateTheAppEvent.
     */
    public enum RateTheApp {
        RateTheAppOpen(0) ,
        RateTheAppClose(1) ,
        RateTheAppLike(2) ,
        RateTheAppDisLike(3) ,
        RateTheAppSubmit(4),
        RateTheAppFbClose(5);

        /**
         * Holds the constructor code, 0 to 5 in declaration order.
         */
        int userEvent ;

        RateTheApp(int i) {
            userEvent = i ;
        }
    }

    /**
     * Created lazily by the first getInstance call; later calls ignore their context argument.
     */
    private static GTMTracker instance;
    private final Context mContext;
    private final DataLayer mDataLayer;
    /**
     * Extra user variables; they are pushed only when non-null and the user is logged in.
     */
    private Map<String, Object> mLastUserParams = null;
    /**
     * Lets trackPageName drop a repeat of the page it just reported.
     */
    private String mLastPageName;

    public static GTMTracker getInstance(Context context) {
        if (instance == null) {
            instance = new GTMTracker(context);
        }
        return instance;
    }

    private GTMTracker(Context context) {
        // The application context is kept so the singleton never holds on to an Activity.
        mContext = context.getApplicationContext();
        TagManager mTagManager = TagManager.getInstance(mContext);
        mDataLayer = mTagManager.getDataLayer();
    }

    /**
     * Pushed before every event because pushEvent clears these groups after each one.
     */
    private void pushCommonVariables() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager w = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getMetrics(metrics);
        // Width must be strictly larger, so 1920x1080 gives LANDSCAPE while 1080x1920 or a square
        // screen gives PORTRAIT.
        String orientation = metrics.widthPixels > metrics.heightPixels ? "LANDSCAPE" : "PORTRAIT";
        // Counts as authenticated only if user params exist and Authorize reports a login.
        boolean isAuthenticated = mLastUserParams != null && Authorize.instance().isLoggedIn();
        String labelName = mContext.getString(R.string.gtm_component_label_name);

        String currentLanguage = LocaleHelper.getCurrentLanguage();
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = Locale.getDefault().getLanguage();
        } else {
            // Keeps only the language part of a tag, so "en-GB" becomes "en".
            currentLanguage = currentLanguage.split("-")[0];
        }


        Map<String, Object> variables = DataLayer.mapOf(
                USER_SESSION_GEO_IP_COUNTRY, BetdroidApplication.instance().getCountryID(),
                USER_IS_AUTHENTICATED, isAuthenticated,
                PAGE_LANGUAGE, currentLanguage,

                /* common gtm parameters */
                BROWSER_SCREEN_RESOLUTION, String.format("%1dx%2d", metrics.widthPixels, metrics.heightPixels),
                /*
                PORTRAIT or LANDSCAPE
                 */
                BROWSER_ORIENTATION, orientation,
                /*
                Label name from strings resources
                 */
                COMPONENT_LABEL_NAME, labelName != null ? labelName : ""
        );
        mDataLayer.push(variables);
        // Pushed after the common map, so its keys come after those common values.
        if ( isAuthenticated ) {
            mDataLayer.push(mLastUserParams);
        }
    }

    /**
     * The clearing push must follow the event push, or the event would fire without its variables.
     */
    private void pushEvent(String event) {
        mDataLayer.push("event", event);
        cleanDataLayer("User", "Page", "Component", "Product", "Cart", "Browser");
    }

    /**
     * Every given name is mapped to null in one map, and that map is pushed in a single call.
     */
    private void cleanDataLayer(String... significantNames) {
        Map<String, Object> map = new HashMap<>();
        for (String name : significantNames) {
            map.put(name, null);
        }
        mDataLayer.push(map);
    }

    /**
     * Returns true only when a page view was pushed. Null or a repeat of the last page returns
     * false with nothing pushed, so "Home", "Home", "Bets" sends two views.
     */
    public boolean trackPageName(String pageName) {
        if (pageName == null) {
            return false;
        }
        if (pageName.equals(mLastPageName)) {
            return false;
        }
        // Stored before pushing, so a page counts as last even if a later push throws.
        mLastPageName = pageName;
        pushCommonVariables();
        mDataLayer.push(PAGE_NAME, pageName);
        pushEvent(EVENT_PAGE_VIEW);
        return true;
    }

    /**
     * A missing key or null value becomes "", so callers can test with isEmpty().
     */
    private String getStringParam(Bundle parameters, String name) {
        String res = parameters.getString(name);
        return res != null ? res : "";
    }

    /**
     * Unknown actions leave event null and push nothing. Only 2xBetTap, DealTap, RebetTap and
     * SpinTap add the Bet value.
     */
    public void onMiniGameEvent(String action, Bundle parameters) {
        String gameType = getStringParam(parameters, "GameType");
        HashMap<String, Object> params = new HashMap<>();
        String event = null;
        /*
         Id of page with game rules
         */
        String helpPage = null;
        /* Common parameters */
        params.put(COMPONENT_SLIDER_GAME_TYPE, gameType);

        if ("2xBetTap".equals(action)) {
            event = EVENT_SLIDER_GAME_2xBetTap;
            params.put(COMPONENT_SLIDER_GAME_BET, getStringParam(parameters, "Bet"));
        } else if ("ClearChipsTap".equals(action)) {
            event = EVENT_SLIDER_GAME_ClearChipsTap;
        } else if ("DealTap".equals(action)) {
            event = EVENT_SLIDER_GAME_DealTap;
            params.put(COMPONENT_SLIDER_GAME_BET, getStringParam(parameters, "Bet"));
        } else if ("HelpTap".equals(action)) {
            // GameType is parsed as a number and matched against fixed ids. An empty or
            // non-numeric GameType throws and is caught, and an unmatched id leaves helpPage null,
            // so no help page view follows.
            try {
                int gameId = Integer.valueOf(gameType);
                switch (gameId) {
                    case 20108:
                        helpPage = "roulette_help_page";
                        break;
                    case 20112:
                        helpPage = "euroroulette_help_page";
                        break;
                    case 20207:
                    case 20208:
                        helpPage = "blackjack_help_page";
                        break;
                    case 80346:
                        helpPage = "melon_madness_deluxe_help_page";
                        break;
                    case 20216:
                    case 20223:
                        helpPage = "perfect_blackjack_pro_help_page";
                        break;
                    case 80192:
                        helpPage = "live_immersive_roulette_help_page";
                        break;
                }
            } catch (Exception ignored) {
                //don't care
            }
            //GameType can be empty
            event = EVENT_SLIDER_GAME_HelpTap;
        } else if ("JoinGame".equals(action)) {
            event = EVENT_SLIDER_GAME_JoinGame;
        } else if ("NewGameTap".equals(action)) {
            event = EVENT_SLIDER_GAME_NewGameTap;
        } else if ("RebetTap".equals(action)) {
            event = EVENT_SLIDER_GAME_RebetTap;
            params.put(COMPONENT_SLIDER_GAME_BET, getStringParam(parameters, "Bet"));
        } else if ("ResponsibleGamingTap".equals(action)) {
            event = EVENT_SLIDER_GAME_ResponsibleGamingTap;
        } else if ("SpinTap".equals(action)) {
            event = EVENT_SLIDER_GAME_SpinTap;
            params.put(COMPONENT_SLIDER_GAME_BET, getStringParam(parameters, "Bet"));
        } else if ("UndoChipsTap".equals(action)) {
            event = EVENT_SLIDER_GAME_UndoChipsTap;
        }

        // Also needs a non-empty GameType. With "" nothing is pushed, even for a known action.
        if (event != null && !gameType.isEmpty()) {
            pushCommonVariables();
            mDataLayer.push(params);
            pushEvent(event);
        }
        // Runs after the tap event, so the help page view comes second and has its own common
        // variables.
        if (helpPage != null) {
            trackPageName(helpPage);
        }
    }

    /**
     * The event is pushed only when action is non-null and GameType, ErrorId and ErrorDescription
     * are all non-empty. Otherwise the call is silently dropped. action is not sent.
     */
    public void onMiniGameError(String action, Bundle parameters) {
        String gameType = getStringParam(parameters, "GameType");
        String errorId = getStringParam(parameters, "ErrorId");
        String errorDescription = getStringParam(parameters, "ErrorDescription");
        if (action != null && !gameType.isEmpty() && !errorId.isEmpty() && !errorDescription.isEmpty()) {
            pushCommonVariables();
            String event = EVENT_SLIDER_GAME_ERROR;
            Map<String, Object> params = DataLayer.mapOf(
                    /* common parameters */
                    COMPONENT_SLIDER_GAME_TYPE, gameType,
                    /* specific parameters */
                    COMPONENT_SLIDER_GAME_ERROR, errorId,
                    COMPONENT_SLIDER_GAME_ERROR_DESC, errorDescription
            );
            mDataLayer.push(params);
            pushEvent(event);
        }
    }

    /**
     * Unlike the other mini game methods, the game type here is a number boxed as Integer, not a
     * String.
     */
    public void onSliderGameOpenedByHandler(int gameType) {

        pushCommonVariables();
        Map<String, Object> params = new HashMap<>();

        params.put(COMPONENT_SLIDER_GAME_TYPE, gameType);
        // Error and bet fields are sent as explicit empty strings with this event.
        params.put(COMPONENT_SLIDER_GAME_ERROR, "");
        params.put(COMPONENT_SLIDER_GAME_ERROR_DESC, "");
        params.put(COMPONENT_SLIDER_GAME_BET, "");

        mDataLayer.push(params);
        pushEvent(EVENT_SLIDER_GAME_SliderGameHandleOpened);
    }

    /**
     * Only the common variables go with these events; no extra parameters are pushed.
     */
    public void onRateTheAppEvent(RateTheApp event ) {
        pushCommonVariables();

        switch (event) {

            case RateTheAppOpen:
                pushEvent(EVENT_RATE_THE_APP_OPEN);
                break ;
            case RateTheAppClose:
                pushEvent(EVENT_RATE_THE_APP_CLOSE);
                break;
            case RateTheAppLike:
                pushEvent(EVENT_RATE_THE_APP_LIKE);
                break;
            case RateTheAppDisLike:
                pushEvent(EVENT_RATE_THE_APP_DISLIKE);
                break;
            case RateTheAppSubmit:
                pushEvent(EVENT_RATE_THE_APP_SUBMIT);
                break;
            case RateTheAppFbClose:
                pushEvent(EVENT_FEED_BACK_CLOSE);
                break ;
        }

    }
}
