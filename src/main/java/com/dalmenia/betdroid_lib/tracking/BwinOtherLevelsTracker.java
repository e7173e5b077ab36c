/*
 * Reports app start, login, browsing, bet-slip, bet placement, deposit, registration and mini-game
 * activity as AppEvent objects through the player-metrics library. Every event is built with the
 * same constructor arguments: user name identifier, product name, event type, Android id, push
 * token and front-end key. All events except the INIT and notification-click events pass through
 * sendEvent, which stamps the application's campaign id and posts the event to internalOlEndPoint.
 * The product name the application reports picks which product-specific setters run: CASINO and
 * SPORTS must match exactly, while BINGO matches in any case. init fills frontEnd and registers
 * device and app details, and device registration, country, language and open callbacks all run it
 * again.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.Sports;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.BetPlacementInfoModel;
import com.dalmenia.betdroid_lib.wrapper_handler.BetSlipResult;
import com.dalmenia.common_lib.Logger;
import com.zenvatix.playermetrics.android.sdk.GVCAndroidLibrary;
import com.zenvatix.playermetrics.android.sdk.beans.AppEvent;
import com.zenvatix.playermetrics.android.sdk.beans.AppInfo;
import com.zenvatix.playermetrics.android.sdk.beans.DeviceInfo;
import com.zenvatix.playermetrics.android.sdk.utils.Constants;
import com.zenvatix.playermetrics.android.sdk.utils.Utils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BwinOtherLevelsTracker extends BaseTracker {
    private static final String TAG = BwinOtherLevelsTracker.class.getCanonicalName();

    public static final String ACTIVITY_EXTRA_PHASH = "p";



    /**
     * Product names compared with getPlayerMetricsProductName() to choose between the casino,
     * sports and bingo setters of each event.
     */
    public static final String CASINO = "CASINO";
    public static final String SPORTS_2= "SPORTS";
    public static final String BINGO = "BINGO";


    /**
     * Passed as the endpoint argument of every registerAppEvent call here, and this class never
     * assigns it.
     */
    public static String internalOlEndPoint;

    /**
     * Created in the static initializer when the class loads, so getInstance returns it without
     * locking or null checks.
     */
    private static volatile BwinOtherLevelsTracker instance;

    public static final String KEY_CAMPAIGN_ID = "campaignId";

    /**
     * The last page name sendBrowseEvent accepted, kept statically so repeated browse calls for
     * the same page can be dropped.
     */
    private static String mLastPageName;
    /**
     * JSON keys read from each bet object in trackSuccessBetPlacement; SPORTNAME is not read by
     * any method here.
     */
    private static String SPORTID = "sportId";

    private static String SPORTNAME = "sportName";

    private static String LEAGUEID = "leagueId";

    private static String EVENTID = "eventId";

    private static String LEAGUEGROUPID = "leagueGroupId";

    /**
     * Captured in the constructor, which runs during static initialization, so
     * BetdroidApplication.instance() must already return the application when this class is first
     * loaded.
     */
    private BetdroidApplication betdroidApplication;
    /**
     * Front-end key read from resources in init and passed to every AppEvent; it stays null until
     * init has run once.
     */
    private String frontEnd;

    private BwinOtherLevelsTracker() {
        betdroidApplication = BetdroidApplication.instance();
    }

    public static BwinOtherLevelsTracker getInstance() {
        return instance;
    }

    static {
        instance = new BwinOtherLevelsTracker();
    }

    /**
     * Initializes the library and sends an INIT event carrying country, install date, language,
     * time zone, device and app details. The event goes straight to registerAppEvent instead of
     * sendEvent, so no campaign id is stamped on it. This method has no catch, so callers that
     * re-run it wrap it in try blocks.
     */
    @Override
    public void init(Application application) {
        // Runs on every init call, and init is repeated by several callbacks, so the library's
        // init is called more than once per process.
        GVCAndroidLibrary.init(application);
        Context appContext = betdroidApplication.getApplicationContext();
        frontEnd = appContext.getString(R.string.bwin_other_levels_frontend_key);
        Logger.d("InternalOtherLevels","init(Application application)");
        AppEvent internalOlEvent = new AppEvent(getNameIdentifier(), BetdroidApplication.instance().getPlayerMetricsProductName(), Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.INIT.name(), SystemHelper.getAndroidId(betdroidApplication), betdroidApplication.getGcmDeviceToken(), frontEnd);
        // A country id such as "gb" is sent as "GB", and a null id is left null instead of
        // throwing.
        internalOlEvent.setCountry((betdroidApplication.getCountryID() != null) ? betdroidApplication.getCountryID().toUpperCase() : null);

        PackageManager packageManager = appContext.getPackageManager();
        String packageName = appContext.getPackageName();
        if (packageManager != null && packageName != null) {
            try {
                // firstInstallTime is epoch milliseconds and is sent as its decimal string; if the
                // package is not found, the exception goes to handleInnerException and the event
                // goes out without an install date.
                PackageInfo info = packageManager.getPackageInfo(packageName, 0);
                internalOlEvent.setInstallDate(String.valueOf(info.firstInstallTime));
            } catch (PackageManager.NameNotFoundException e) {
                handleInnerException(e);
            }
        }

        String currentLanguageFromPref = LocaleHelper.getCurrentLanguage();
        // A stored language tag such as "pt-BR" splits to "pt". An empty or null preference falls
        // back to the device locale's language. The result is lower-cased next, so "EN" becomes
        // "en".
        String languageFromConfiguration = TextUtils.isEmpty(currentLanguageFromPref) ? Locale.getDefault().getLanguage() : currentLanguageFromPref.split("-")[0];
        internalOlEvent.setLanguage(languageFromConfiguration.toLowerCase());
        internalOlEvent.setPlatform(Utils.getInstance(appContext).getOsName());
        internalOlEvent.setTimeZone(String.valueOf(Utils.getTimeZoneOffset()));
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceType(Utils.getInstance(appContext).getDeviceType());
        deviceInfo.setDeviceVersion(Utils.getInstance(appContext).getDeviceVersion());
        deviceInfo.setManufacturer(Utils.getInstance(appContext).getManufacturer());
        deviceInfo.setOsName(Utils.getInstance(appContext).getOsName());
        deviceInfo.setOsVersion(Utils.getInstance(appContext).getOsVersion());
        internalOlEvent.setDeviceInfo(deviceInfo);
        AppInfo appInfo = new AppInfo();
        appInfo.setAppName(Utils.getInstance(appContext).getAppName());
        appInfo.setAppVersion(Utils.getInstance(appContext).getAppVersion());
        appInfo.setAppVersionInt(String.valueOf(betdroidApplication.getAppVersionCode()));
        internalOlEvent.setAppInfo(appInfo);
        GVCAndroidLibrary.getInstance(appContext).registerAppEvent(internalOlEvent, internalOlEndPoint);
    }

    /**
     * Only a non-null registration id triggers a fresh INIT event; any exception from init is
     * caught and dropped without logging.
     */
    @Override
    public void registerDeviceWithToken(String registrationId) {
        try {
            if (registrationId != null) {
                init(instance.betdroidApplication);
            }
        }catch (Exception ex){
        }
    }



    /**
     * The flag is sent as "true" or "false" in the field for the current product. A product name
     * matching none of the three still sends the event with no login field, and this method has no
     * catch, so errors reach the caller.
     */
    @Override
    public void setHasLoggedInTag(boolean hasLoggedIn) {
        AppEvent logInEvent = new AppEvent(getNameIdentifier(), BetdroidApplication.instance().getPlayerMetricsProductName(), Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.LOG_IN.name(), SystemHelper.getAndroidId(betdroidApplication), betdroidApplication.getGcmDeviceToken(), frontEnd);
        if(BetdroidApplication.instance().getPlayerMetricsProductName().contentEquals(CASINO)){
            logInEvent.setCasinoLogin(String.valueOf(hasLoggedIn));
        }else if(BetdroidApplication.instance().getPlayerMetricsProductName().contentEquals(SPORTS_2)) {
            logInEvent.setSportsLogin(String.valueOf(hasLoggedIn));
        }
        else if(BINGO.equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName())) {
            logInEvent.setBingoLogin(String.valueOf(hasLoggedIn));
        }
        sendEvent(logInEvent);
    }

    @Override
    public void unRegisterDeviceWithToken(String registrationId){

    }

    /**
     * The balance is formatted with the inherited decimalFormat(). Any failure, including in
     * building the event, goes to handleInnerException and nothing is sent.
     */
    @Override
    public void setLastSessionCloseBalanceTag(double sessionCloseBalance) {
        try {
            AppEvent event = new AppEvent(getNameIdentifier(), BetdroidApplication.instance().getPlayerMetricsProductName(), Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.SESSION_CLOSE_BALANCE.name(), SystemHelper.getAndroidId(betdroidApplication), betdroidApplication.getGcmDeviceToken(), frontEnd);
            event.setLastSessionCloseBalance(decimalFormat().format(sessionCloseBalance));
            sendEvent(event);
        }catch (Exception ex){
            handleInnerException(ex);
        }
    }

    @Override
    public void setLastBetOnFootballTag(long numberOfBets) {

    }

    @Override
    public void setLastBetOnBasketballTag(long numberOfBets) {

    }

    @Override
    public void setLastBetOnBlackJackTag(long numberOfBets) {

    }

    @Override
    public void setLastBetOnRouletteTag(long numberOfBets) {

    }

    @Override
    public void setLastBetOnSlotTag(long numberOfBets) {

    }

    @Override
    public void trackLastBetLeague(Long leagueId, Long leagueGroupId) {

    }

    @Override
    public void setLastBetOnLeagueTag(Long leagueIdList) {

    }

    @Override
    public void setLastBetOnVolleyballTag(long numberOfBets) {

    }

    @Override
    public void setLastEventIDBackedTag(long requestEventIdBacked) {

    }

    @Override
    public void setLastBetOnTennisTag(long numberOfBets) {

    }

    @Override
    public void setLastBetOnPremierLeagueTag(String numberOfBets) {

    }

    @Override
    public void setLastBetOnOtherTag(long numberOfBets) {

    }

    @Override
    public void setLastBetInPlayTag(boolean isInPlay) {

    }

    @Override
    public  void setLastRegistrationDateTag(long UTCMilis){

    }

    @Override
    public  void setLastLoginDateTag(long UTCMilis){

    }

    /**
     * Only consecutive repeats are dropped: pages A, A, B, A send three events. The name is stored
     * before the event is built, so if building throws, that name still blocks an immediate retry.
     * Empty or null names are ignored and do not change the stored name.
     */
    @Override
    public void sendBrowseEvent(String name) {
        if (TextUtils.isEmpty(name))
            return;
        // if browsing the same page, do not send duplicate events
        if (name.equals(mLastPageName))
            return;

        mLastPageName = name;
        try {
            AppEvent browseEvent = new AppEvent(getNameIdentifier(), BetdroidApplication.instance().getPlayerMetricsProductName(), Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.BROWSE.name(), SystemHelper.getAndroidId(betdroidApplication), betdroidApplication.getGcmDeviceToken(), frontEnd);
            if (BetdroidApplication.instance().getPlayerMetricsProductName().contentEquals(CASINO))
                browseEvent.setCasinoBrowseCategory(name);
            else if (BetdroidApplication.instance().getPlayerMetricsProductName().contentEquals(SPORTS_2)){
                browseEvent.setSportsBrowseCategory(name);
                // the sub category is always "SPORTS"
                browseEvent.setSportsBrowseSubCategory(SPORTS_2);
            }
            else if(BINGO.equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName()))
                browseEvent.setBingoBrowseCategory(name);
            sendEvent(browseEvent);

        }catch (Exception ex){
            handleInnerException(ex);
        }

    }

    /**
     * A Result or a BetSlipResult is turned into a BET_SLIP event, and any other type, including
     * null, sends nothing. Only the Result branch sets a sport name, through getSportName; the
     * BetSlipResult branch sends the sport id alone.
     */
    @Override
    public void sendAddBetToBetSlipEvent(Object result) {
        try {
        if(result instanceof Result) {
            Result resultObj = (Result) result;
            AppEvent addBetEvent = new AppEvent(getNameIdentifier(), BetdroidApplication.instance().getPlayerMetricsProductName(), Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.BET_SLIP.name(), SystemHelper.getAndroidId(betdroidApplication), betdroidApplication.getGcmDeviceToken(), frontEnd);
            addBetEvent.setSportsBetSlipEventName(resultObj.getEventName());
            addBetEvent.setSportsBetSlipEventId(String.valueOf(resultObj.getEventID()));
            addBetEvent.setSportsBetSlipMarketName(resultObj.getMarketName());
            addBetEvent.setSportsBetSlipMarketId(String.valueOf(resultObj.getRealMarketId()));
            addBetEvent.setSportsBetSlipResultName(resultObj.getName());
            addBetEvent.setSportsBetSlipResultId(String.valueOf(resultObj.getId()));
            addBetEvent.setSportsBetSlipSportName(getSportName(resultObj.getSportID()));
            addBetEvent.setSportsBetSlipSportId(String.valueOf(resultObj.getSportID()));
            sendEvent(addBetEvent);
        }
        else if (result instanceof BetSlipResult){
            BetSlipResult receivedResultObj = (BetSlipResult) result;
            AppEvent addBetEvent = new AppEvent(getNameIdentifier(), BetdroidApplication.instance().getPlayerMetricsProductName(), Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.BET_SLIP.name(), SystemHelper.getAndroidId(betdroidApplication), betdroidApplication.getGcmDeviceToken(), frontEnd);
            addBetEvent.setSportsBetSlipEventName(receivedResultObj.getEventName());
            addBetEvent.setSportsBetSlipEventId(String.valueOf(receivedResultObj.getEventId()));
            addBetEvent.setSportsBetSlipMarketName(receivedResultObj.getMarketName());
            addBetEvent.setSportsBetSlipMarketId(String.valueOf(receivedResultObj.getMarketId())) ;
            addBetEvent.setSportsBetSlipResultName(receivedResultObj.getResultName());
            addBetEvent.setSportsBetSlipResultId(String.valueOf(receivedResultObj.getResultId()));
            addBetEvent.setSportsBetSlipSportId(String.valueOf(receivedResultObj.getSportId()));
            sendEvent(addBetEvent);
        }
        } catch (Exception ex) {
            handleInnerException(ex);
        }
    }

    /**
     * Maps the Basketball id to "BASKETBALL", the Volleyball id to "VOLLEYBALL" and any other id
     * to "OTHER". The id is unboxed, so a null id throws inside sendAddBetToBetSlipEvent's try and
     * is handled there.
     */
    private String getSportName(Long sportId){
        String sportName ="";
        if (sportId.longValue()==Sports.Basketball.id){
            sportName="BASKETBALL";
        }else if (sportId.longValue()==Sports.Volleyball.id) {
            sportName="VOLLEYBALL";
        }else{
            sportName="OTHER";
        }
        return sportName;
    }

    /**
     * Amounts are sent through String.valueOf(double), so 25 becomes "25.0". Only the sports
     * branch also sends the payment method and the first-deposit flag as "TRUE" or "FALSE"; casino
     * and bingo get amount and currency alone.
     */
    @Override
    public void sendSuccessfulDepositEvent(double amount, String currency, String paymentType, boolean isFirstTimeDeposit) {
        try {
            AppEvent depositEvent = new AppEvent(getNameIdentifier(), BetdroidApplication.instance().getPlayerMetricsProductName(), Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.DEPOSIT.name(), SystemHelper.getAndroidId(betdroidApplication), betdroidApplication.getGcmDeviceToken(), frontEnd);
            if (BetdroidApplication.instance().getPlayerMetricsProductName().contentEquals(CASINO)) {
                depositEvent.setCasinoDepositAmount(String.valueOf(amount));
                depositEvent.setCasinoDepositCurrency(currency);
            } else if (BetdroidApplication.instance().getPlayerMetricsProductName().contentEquals(SPORTS_2)) {
                depositEvent.setSportsDepositAmount(String.valueOf(amount));
                depositEvent.setSportsDepositCurrency(currency);
                depositEvent.setSportsDepositMethod(paymentType);
                depositEvent.setSportsFirstTimeDeposit(String.valueOf(isFirstTimeDeposit).toUpperCase());
            } else if(BINGO.equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName())) {
                depositEvent.setBingoDepositAmount(String.valueOf(amount));
                depositEvent.setBingoDepositCurrency(currency);
            }
            sendEvent(depositEvent);
        }catch(Exception ex){
            handleInnerException(ex);
        }
    }

    /**
     * Each product branch records the user id as a decimal string and the fixed channel "Mobile".
     */
    @Override
    public void sendRegistrationEvent(int userId) {
        try{
            AppEvent registrationEvent = new AppEvent(getNameIdentifier(), BetdroidApplication.instance().getPlayerMetricsProductName(), Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.REGISTRATION.name(), SystemHelper.getAndroidId(betdroidApplication), betdroidApplication.getGcmDeviceToken(), frontEnd);
            if( BetdroidApplication.instance().getPlayerMetricsProductName().contentEquals(CASINO)) {
                registrationEvent.setCasinoRegUserId(String.valueOf(userId));
                registrationEvent.setCasinoRegUserChannel("Mobile");
            }
            else if(BetdroidApplication.instance().getPlayerMetricsProductName().contentEquals(SPORTS_2)) {
                registrationEvent.setSportsRegUserId(String.valueOf(userId));
                registrationEvent.setSportsRegUserChannel("Mobile");
            }
            else if(BINGO.equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName())) {
                registrationEvent.setBingoRegUserId(String.valueOf(userId));
                registrationEvent.setBingoRegUserChannel("Mobile");
            }

            sendEvent(registrationEvent);
        }catch (Exception ex){
            handleInnerException(ex);
        }
    }

    /**
     * Only a BetPlacementInfoModel sends a BET_CONFIRM event, with its bets turned into a JSON
     * array by the inherited buildBetsInfoArray and stringified. Other types and null build the
     * event but never send it.
     */
    @Override
    public void sendBetConfirmationEvent(Object betSlip) {
        try{
            AppEvent betConfirmationEvent = new AppEvent(getNameIdentifier(), BetdroidApplication.instance().getPlayerMetricsProductName(), Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.BET_CONFIRM.name(), SystemHelper.getAndroidId(betdroidApplication), betdroidApplication.getGcmDeviceToken(), frontEnd);
            if(betSlip instanceof BetPlacementInfoModel) {
                BetPlacementInfoModel betConfirmationGAEventObj = (BetPlacementInfoModel) betSlip;
                betConfirmationEvent.setSportsBetConfirmationBetType(betConfirmationGAEventObj.getBetType());
                betConfirmationEvent.setSportsBetConfirmationBets(buildBetsInfoArray(betConfirmationGAEventObj.getBets()).toString());
                sendEvent(betConfirmationEvent);
            }
        }catch (Exception ex){
            handleInnerException(ex);
        }
    }

    /**
     * Expects a JSONObject holding a "bets" array and sends one PLACED_BET event per element, in
     * array order. A missing "bets" key sends nothing. The first exception in any bet, such as a
     * cast or number-parse failure, leaves the loop through a catch that only prints the stack
     * trace, so the bets after it are not sent.
     */
    @Override
    public void trackSuccessBetPlacement(Object betPlacement) {
        if (betPlacement != null) {
            try {
                JSONObject betJsonObject = (JSONObject) betPlacement;
                if (betJsonObject.has("bets")) {
                    JSONArray bets = betJsonObject.getJSONArray("bets");
                    for (int i = 0; i < bets.length(); ++i) {
                        JSONObject bet = (JSONObject) bets.get(i);
                        AppEvent betPlacedEvent = new AppEvent(getNameIdentifier(), BetdroidApplication.instance().getPlayerMetricsProductName(), Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.PLACED_BET.name(), SystemHelper.getAndroidId(betdroidApplication), betdroidApplication.getGcmDeviceToken(), frontEnd);
                        // sportId must be a JSON string, since it is cast before parsing. A
                        // missing key looks up id 0, and any sport whose enum name is Unknown is
                        // reported as "OTHER".
                        String sportName = Sports.getSportByID((bet.has(SPORTID))? Long.parseLong((String) bet.get(SPORTID)) : 0).name().toUpperCase();
                        if(sportName.equalsIgnoreCase(Sports.Unknown.name())){
                            sportName = "OTHER";
                        }
                        betPlacedEvent.setSportsBetPlacementSportName(sportName);
                        // A bet without eventId sends an empty string, not a missing field.
                        betPlacedEvent.setSportsBetPlacementEventIDBacked((bet.has(EVENTID))? bet.getString(EVENTID): "");

                        // Missing league or league-group ids become -1; present values must be
                        // JSON strings because of the cast.
                        long leagueIdLong = bet.has(LEAGUEID)? Long.valueOf((String) bet.get(LEAGUEID)): -1;
                        long leagueIdGrp = bet.has(LEAGUEGROUPID)? Long.valueOf((String) bet.get(LEAGUEGROUPID)) : -1;



                        // The whole bet object, as JSON text, goes into the bets field of its own
                        // event.
                        betPlacedEvent.setSportsBetPlacementBets(bet.toString());
                        trackLastBetLeague(betPlacedEvent, leagueIdLong, leagueIdGrp);
                        sendEvent(betPlacedEvent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * League ids 43, 16108, 42 and 4131 set the premier-league field to Bundesliga, LaLiga, SerieA
     * and Ligue1. Any other league id sets only the league field, to the group id, so league 99
     * with no group sends "-1". The primitive longs from the caller are boxed here, which lets
     * equals compare values.
     */
    private void trackLastBetLeague(AppEvent betPlacedEvent, Long leagueIdLong, Long leagueIdGrp) {
        Long leagueIdBundesliga = 43L;
        Long leagueIdliga = 16108L;
        Long leagueIdSerieA = 42L;
        Long leagueIdLigue1 = 4131L;
        //If the bets are in a known league Id, then set the values
        if (leagueIdBundesliga.equals(leagueIdLong)) {
            betPlacedEvent.setSportsBetPlacementPremierLeague("Bundesliga");
        } else if (leagueIdliga.equals(leagueIdLong)) {
            betPlacedEvent.setSportsBetPlacementPremierLeague("LaLiga");
        } else if (leagueIdSerieA.equals(leagueIdLong)) {
            betPlacedEvent.setSportsBetPlacementPremierLeague("SerieA");
        } else if (leagueIdLigue1.equals(leagueIdLong)) {
            betPlacedEvent.setSportsBetPlacementPremierLeague("Ligue1");
        } else {
            betPlacedEvent.setSportsBetPlacementLeague(String.valueOf(leagueIdGrp));
        }
    }

    /**
     * The event type is the literal "BET_CONFIRM", and the event is built outside the try, so
     * errors in building it reach the caller. Only the four tap shortcodes with a known GameType
     * send anything.
     */
    @Override
    public void sendMiniGameEvent(String tagShortcode, Bundle extras) {

        AppEvent miniGameEvent = new AppEvent(getNameIdentifier(), BetdroidApplication.instance().getPlayerMetricsProductName(), "BET_CONFIRM", SystemHelper.getAndroidId(betdroidApplication), betdroidApplication.getGcmDeviceToken(), frontEnd);

        try{
            String sportId = null;

            final String BLACKJACK_SHORTCODE = "BLACKJACK";
            final String ROULETTE_SHORTCODE = "ROULETTE";
            final String OTHERS_SHORTCODE = "OTHER";
            final String[] BLACKJACK_GAME_IDS = new String[]{"20207", "20208", "20216", "20223"};
            final String[] ROULETTE_GAME_IDS = new String[]{"20108", "20112", "80192"};
            final String OTHER_GAME_ID = "80346";

            if (StringHelper.arrayContainsString(new String[]{"2xBetTap", "DealTap", "RebetTap", "SpinTap"}, tagShortcode, true)) {
                String gameTypeValue = extras.getString("GameType");
                // GameType goes through int and back to string, so "020207" becomes "20207" and
                // matches. An empty value becomes 0 and matches nothing, and non-numeric text
                // throws NumberFormatException into the catch.
                int gameTypeId = (StringHelper.isEmptyString(gameTypeValue)) ? 0 : Integer.parseInt(gameTypeValue);

                // Blackjack ids are checked first, then roulette ids, then the single other id,
                // and an unmatched id leaves sportId null so nothing is sent.
                if (StringHelper.arrayContainsString(BLACKJACK_GAME_IDS, String.valueOf(gameTypeId), true)) {
                    sportId = BLACKJACK_SHORTCODE;
                } else if (StringHelper.arrayContainsString(ROULETTE_GAME_IDS, String.valueOf(gameTypeId), true)) {
                    sportId = ROULETTE_SHORTCODE;
                } else if (String.valueOf(gameTypeId).equalsIgnoreCase(OTHER_GAME_ID)) {
                    sportId = OTHERS_SHORTCODE;
                }
            }

            if (sportId != null) {
                miniGameEvent.setSportsBetPlacementSportName(sportId);
                sendEvent(miniGameEvent);
            }
        }catch (Exception ex){
            handleInnerException(ex);
        }
    }

    /**
     * Running init first means the INIT event goes out before OPEN and frontEnd is set for the
     * open event.
     */
    @Override
    public void sendOpenEvent(){
        init(instance.betdroidApplication);
        AppEvent openEvent = new AppEvent(getNameIdentifier(), BetdroidApplication.instance().getPlayerMetricsProductName(), Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.OPEN.name(), SystemHelper.getAndroidId(betdroidApplication), betdroidApplication.getGcmDeviceToken(), frontEnd);
        sendEvent(openEvent);

    }

    @Override
    public void sendNotificationClickEvent(String campaignId){
        AppEvent clickEvent = new AppEvent(getNameIdentifier(), BetdroidApplication.instance().getPlayerMetricsProductName(), Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.CLICKED.name(), SystemHelper.getAndroidId(betdroidApplication), betdroidApplication.getGcmDeviceToken(), frontEnd);
        clickEvent.setCampaignId(campaignId);
        GVCAndroidLibrary.getInstance(betdroidApplication.getApplicationContext()).registerAppEvent(clickEvent, internalOlEndPoint);
    }

    /**
     * Every event's campaign id is replaced with the application's current one, including a value
     * the caller set; sendNotificationClickEvent bypasses this method. A null event skips that step but is still
     * passed to registerAppEvent.
     */
    private void sendEvent(AppEvent event){
        if (event != null) {
            event.setCampaignId(BetdroidApplication.instance().getCampaignId());
        }
        GVCAndroidLibrary.getInstance(betdroidApplication.getApplicationContext()).registerAppEvent(event, internalOlEndPoint);
    }


    /**
     * Returns null when no user data exists, so events sent while logged out carry a null name
     * identifier.
     */
    private String getNameIdentifier(){
        Userdata userData = betdroidApplication.getUserData();
        if (userData == null){
            return null;
        }
        return userData.getNameIdentifier();
    }

    /**
     * Re-runs init so a changed country id is sent in a new INIT event; exceptions are swallowed.
     */
    @Override
    public void registerCountryCode(){
        try {
            init(instance.betdroidApplication);
        }
        catch (Exception ex){
        }
    }

    /**
     * Re-runs init so the language is recomputed from the current preference and sent again;
     * exceptions are caught and dropped without logging.
     */
    @Override
    public void updateLanguage() {
        try {
            Logger.e("Applanguage", "current lang change to indigo ::"+LocaleHelper.getCurrentLanguage());
            init(instance.betdroidApplication);
        }
        catch (Exception ex){
        }
    }

    @Override
    public void registerIntent(Intent intent) {

    }

    @Override
    public void registerActivityOnResume(Activity activity) {

    }

    @Override
    public void registerActivityOnPause(Activity activity) {

    }

    @Override
    public void setTrackingId(String cvv2) {

    }

    @Override
    public String getTrackingId() {
        return null;
    }

}
