/*
 * Turns the account operations into POSTs and their answers into app objects. Almost every method
 * builds a JSON body and sends it through request, which takes its headers from getHeadersMap,
 * returns the text of a 200 and turns anything else into an exception. requestJson, requestOrNull
 * and requestGson sit on top of request; they differ in how they parse the text and which failures
 * become null, and all three let a lost session through. Only login goes through PosImplLogin.
 * Apart from the application context and a shared Gson, no state is kept between calls, so each
 * getter makes a fresh request.
 */
package com.dalmenia.betdroid_lib.pos;

import android.content.Context;
import android.text.format.Time;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.DefaultCarouselItem;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.exceptions.DataRefreshException;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.exceptions.ParserException;
import com.dalmenia.betdroid_lib.favourites.UFSportsListMember;
import com.dalmenia.betdroid_lib.freebet.FreeBet;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams;
import com.dalmenia.betdroid_lib.login.LoginResponse;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.login.TaCContent;
import com.dalmenia.betdroid_lib.network.http.HttpHelper;
import com.dalmenia.betdroid_lib.network.http.HttpResponse;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutParams;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponse;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreFields;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreUtil;
import com.dalmenia.betdroid_lib.pos.sitecore_data.DepositCTADetailsPageData;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.regulations.CountryRegulationData;
import com.dalmenia.betdroid_lib.runningball.RunningBallConnectionData;
import com.dalmenia.betdroid_lib.search.Teaser;
import com.dalmenia.betdroid_lib.settings.BettingSettings;
import com.dalmenia.betdroid_lib.settings.NotificationOptions;
import com.dalmenia.betdroid_lib.settings.UserSettings;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.EmailData;
import com.dalmenia.betdroid_lib.util.JsonUtils;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.common_lib.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.turbomanage.httpclient.ParameterMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client of the account (POS) API. Every call is a JSON POST to
 * {posHost}/V3/&lt;Service&gt;.svc/&lt;Operation&gt; with the x-bwin-accessId header and, for a
 * valid session, the session and user tokens. A non-200 answer carries {code, message, values}
 * and becomes a ResponseError; 401 means the session is gone (NotLoggedInException). Methods of
 * Pos that declare no exception log the failure and return null, false or 0.
 */
public class PosImpl implements Pos {
    private static final String TAG = PosImpl.class.getName();

    public static final String DYNACON_CONFIG_PATH = "Dynacon.svc/Config";

    private static final String HEADER_ACCESS_ID = "x-bwin-accessId";
    /**
     * The session and user tokens are added together, and only when the session's tokens are
     * valid; see getHeadersMap.
     */
    private static final String HEADER_SESSION_TOKEN = "x-bwin-sessionToken";
    private static final String HEADER_USER_TOKEN = "x-bwin-userToken";

    /**
     * The product whose closure entry decides the slider-game flag set in
     * addAdditionalInfoToUserData.
     */
    private static final String SLIDER_GAME_PRODUCT = ClosureData.PRODUCT_ID_CASINO;

    /**
     * Stored as the application context, so an activity passed to the constructor is not retained
     * by this object.
     */
    private final Context mContext;
    /**
     * Shared by requestGson, fromJson and the cash-out calls; a Gson instance holds no per-call
     * state.
     */
    private final Gson mGson = new Gson();

    public PosImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    // ---------------------------------------------------------------------------------------------
    // Static helpers (also used by the config batch call)
    // ---------------------------------------------------------------------------------------------

    /**
     * Appends the URL-encoded parameters to the url, after '?' or '&' as the url needs.
     */
    public static String getStringUrlWithParams(String url, ParameterMap params) {
        // Example: url "host/a" with a=1 gives "host/a?a=1", and "host/a?b=2" gives
        // "host/a?b=2&a=1". Null params or an empty encoding return url unchanged, so no trailing
        // '?' appears.
        String query = params != null ? params.urlEncode() : null;
        if (query == null || query.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? '&' : '?') + query;
    }

    public static URI getURIWithParams(String url, ParameterMap params) throws URISyntaxException {
        // Throws URISyntaxException when the joined text is not a valid URI, for example one that
        // contains a space.
        return new URI(getStringUrlWithParams(url, params));
    }

    /**
     * Body of a Batch.svc call: {"requests":[{"id":…, "url":…}, …]}, one request per (id, relative
     * url) pair; the answer holds one result per id.
     */
    public static String buildJsonRequestBody(List<Tuple.AB> requests) {
        // Example: the pairs (1, "x/y") and (2, "z") give
        // {"requests":[{"id":1,"url":"x/y"},{"id":2,"url":"z"}]}, in list order. An empty list
        // gives {"requests":[]}.
        JSONArray array = new JSONArray();
        try {
            for (Tuple.AB request : requests) {
                array.put(new JSONObject().put("id", request.a).put("url", request.b));
            }
            return new JSONObject().put("requests", array).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Parses a login answer: tokens, workflowType, userName, screenName, language, claims
     * ({"type":…, "value":…} list) and userData (accountId, email, country, balance, currency,
     * dateOfBirth in ms, sliderGameBlocked).
     */
    public static LoginResponse makeLoginResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        LoginResponse response = new LoginResponse();
        // sessionToken and userToken are read with getString, so an answer missing either one
        // fails the whole parse with JSONException. ssoToken and the fields below are optional and
        // default to null or WORKFLOW_NONE.
        response.setTokens(object.getString("sessionToken"), object.getString("userToken"), object.optString("ssoToken", null));
        response.setWorkflowType(object.optInt("workflowType", LoginResponse.WORKFLOW_NONE));
        response.setUserName(object.optString("userName", null));
        response.setScreenName(object.optString("screenName", null));
        response.setLanguage(object.optString("language", null));

        // Claims are read before userData because the name identifier copied at the userData step
        // comes from them. A claim without a "type" aborts the parse.
        JSONArray claims = object.optJSONArray("claims");
        for (int i = 0; claims != null && i < claims.length(); i++) {
            JSONObject claim = claims.getJSONObject(i);
            response.getClaimValues().put(claim.getString("type"), claim.optString("value", null));
        }

        // userData is required, like the tokens. userName and screenName are copied from the
        // response fields set above, not read from the nested object.
        JSONObject user = object.getJSONObject("userData");
        Userdata userData = new Userdata();
        userData.setUserName(response.getUserName());
        userData.setScreenName(response.getScreenName());
        userData.setNameIdentifier(response.getClaimValues().getValue(ClaimValues.NAME_IDENTIFIER_KEY));
        // accountId and dateOfBirth are set only when present, so a missing one keeps Userdata's
        // own default instead of 0 or the epoch.
        if (user.has("accountId")) {
            userData.setAccountId(user.getInt("accountId"));
        }
        userData.seteMailAdress(user.optString("email", null));
        userData.setCountry(user.optString("country", null));
        // A missing balance becomes 0 with a null currency; dateOfBirth is taken as milliseconds
        // since the epoch.
        userData.setBalance(new Balance(user.optDouble("balance", 0), user.optString("currency", null)));
        if (user.has("dateOfBirth")) {
            userData.setDateOfBirth(new Date(user.getLong("dateOfBirth")));
        }
        userData.setSliderGameBlockedInLoginResponse(user.optBoolean("sliderGameBlocked", false));
        response.setUserData(userData);
        return response;
    }

    /**
     * Lets the login paths return a LoginResponse in every case, with isSuccessful() false,
     * instead of throwing.
     */
    public static LoginResponse makeErrorLoginResponse(Exception e) {
        return new LoginResponse(e);
    }

    // ---------------------------------------------------------------------------------------------
    // Request plumbing
    // ---------------------------------------------------------------------------------------------

    private String getPosHost() {
        // Service paths are appended directly after "/V3/", so they are written without a leading
        // slash, e.g. "Wallet.svc/Balance".
        return EnvironmentManager.getPosApiUrl(mContext) + "/V3/";
    }

    private String getUserAgent() {
        return ActivityHelper.agentString(BetdroidApplication.instance());
    }

    @Override
    public Map<String, String> getHeadersMap(PosSession posSession, String url) {
        // Content-Type is set here as a header and is also passed to performPost as the content
        // type of the post. The url argument does not change the headers.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        headers.put("Accept-Language", BwinLanguage.getLanguagePrefix());
        headers.put("User-Agent", getUserAgent());
        headers.put(HEADER_ACCESS_ID, getPartnerId());
        // A null session, or tokens that are not valid, gives an anonymous request that carries
        // only the access id.
        if (posSession != null && posSession.getPosTokens().isValid()) {
            headers.put(HEADER_SESSION_TOKEN, posSession.getPosTokens().getSessionToken());
            headers.put(HEADER_USER_TOKEN, posSession.getPosTokens().getUserToken());
        }
        return headers;
    }

    /**
     * Fails before any network call. It checks posSession.isValid(), not the token check used by
     * getHeadersMap.
     */
    private static void requireSession(PosSession posSession) {
        if (posSession == null || !posSession.isValid()) {
            throw new NotLoggedInException("no valid session");
        }
    }

    /**
     * Posts body to the service path and returns the answer text of a 200.
     */
    private String request(PosSession posSession, String path, String body) throws ResponseError {
        String url = getPosHost() + path;
        HttpResponse response;
        try {
            // No timeout is passed, so the client's default applies.
            response = HttpHelper.instance().performPost(url, "application/json",
                    body.getBytes(), getHeadersMap(posSession, url), null);
        } catch (MalformedURLException | URISyntaxException e) {
            // URL problems become HttpConnectionError, so callers see them the same way as network
            // failures.
            throw new HttpConnectionError(e);
        }
        // A null response means no connection could be made. Status 0 is handled the same way,
        // apart from the server errors below.
        if (response == null || response.getStatus() == 0) {
            throw new HttpConnectionError("Network error!");
        }
        // Only 200 returns the body; any other status, other 2xx codes included, goes on to the
        // checks below.
        if (response.getStatus() == HttpURLConnection.HTTP_OK) {
            return response.getBodyAsString();
        }
        // 401 is checked before the body is parsed, so its body need not hold the error JSON.
        if (response.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new NotLoggedInException(path + ": session not valid");
        }
        // Example: status 400 with {"code":7,"message":"bad"} throws ResponseError(400, 7, "bad",
        // ""), with "values" defaulting to empty. A body that is not JSON, or that lacks code or
        // message, throws DataRefreshException instead.
        try {
            JSONObject error = new JSONObject(response.getBodyAsString());
            throw new ResponseError(response.getStatus(), error.getInt("code"), error.getString("message"),
                    error.optString("values", ""));
        } catch (JSONException e) {
            throw new DataRefreshException(e);
        }
    }

    private JSONObject requestJson(PosSession posSession, String path, JSONObject body) throws ResponseError {
        try {
            // The answer must be a JSON object; an array or plain text becomes
            // DataRefreshException.
            return new JSONObject(request(posSession, path, body.toString()));
        } catch (JSONException e) {
            throw new DataRefreshException(e);
        }
    }

    /**
     * For the calls that declare no exception: any failure but a lost session is logged and
     * gives null.
     */
    private JSONObject requestOrNull(PosSession posSession, String path, JSONObject body) {
        // NotLoggedInException is unchecked, so the catch-all below would swallow it. It is caught
        // first and rethrown so that a lost session always reaches the caller. Network errors,
        // error statuses and unparsable answers all give null, and the caller cannot tell them
        // apart.
        try {
            return requestJson(posSession, path, body);
        } catch (NotLoggedInException e) {
            throw e;
        } catch (Exception e) {
            Logger.e(TAG, path + " failed", e);
            return null;
        }
    }

    private <T> T requestGson(PosSession posSession, String path, Object body, Type type) {
        try {
            // The body is serialised by Gson, so the fields of the body object become JSON keys:
            // new Object() sends "{}", and SkinRequest(5) sends {"skinId":5}. The answer is parsed
            // into type. Failures other than a lost session give null, as in requestOrNull.
            return mGson.fromJson(request(posSession, path, mGson.toJson(body)), type);
        } catch (NotLoggedInException e) {
            throw e;
        } catch (Exception e) {
            Logger.e(TAG, path + " failed", e);
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Login and session
    // ---------------------------------------------------------------------------------------------

    @Override
    public LoginResponse login(String userName, String password) {
        return login(userName, password, null);
    }

    @NonNull
    public LoginResponse login(String userName, String password, Date dateOfBirth) {
        // Login does not use request. PosImplLogin gets the host, partner id and user agent
        // directly, so getHeadersMap plays no part.
        return PosImplLogin.login(userName, password, URI.create(getPosHost()), getPartnerId(), getUserAgent(), dateOfBirth);
    }

    @NonNull
    public LoginResponse autoLogin(String ticket) {
        // Sent without session headers; the ticket in the body is the only credential. The catch
        // takes every exception, a lost session included, so callers only need to check the
        // returned response.
        try {
            JSONObject body = new JSONObject().put("ticket", ticket);
            return makeLoginResponse(request(null, "Authentication.svc/AutoLogin", body.toString()));
        } catch (Exception e) {
            return makeErrorLoginResponse(e);
        }
    }

    /**
     * Ends a login workflow (e.g. terms and conditions accepted) and returns the final tokens.
     */
    @NonNull
    public LoginResponse finalizeWorkflow(PosSession posSession) {
        try {
            // Sent with the workflow-only tokens of posSession and parsed like a login answer. The
            // workflow type of the new response shows whether the tokens are now final.
            return makeLoginResponse(request(posSession, "Authentication.svc/FinalizeWorkflow", "{}"));
        } catch (Exception e) {
            return makeErrorLoginResponse(e);
        }
    }

    @Override
    public void logout(PosSession pendingTaskData) {
        // pendingTaskData must not be null. No request is made when the tokens are invalid. The
        // answer is ignored, but a 401 still throws NotLoggedInException from requestOrNull.
        if (pendingTaskData.getPosTokens().isValid()) {
            requestOrNull(pendingTaskData, "Authentication.svc/Logout", new JSONObject());
        }
    }

    /**
     * Replaces the session token of posSession (the live Session's) with a fresh one. Runs on the
     * Session's timer thread, so a session the server no longer knows is only logged.
     */
    @Override
    public void refreshSessionToken(PosSession posSession) {
        try {
            JSONObject result = requestOrNull(posSession, "Authentication.svc/RefreshSessionToken", new JSONObject());
            // A missing or empty token leaves the current one in place, as does a failed request.
            if (result != null && result.optString("sessionToken", "").length() > 0) {
                posSession.updateSessionToken(result.optString("sessionToken"));
            }
        } catch (NotLoggedInException e) {
            Logger.e(TAG, "session token not refreshed", e);
        }
    }

    @Override
    public boolean isSessionTokensValid(PosSession posSession) {
        // The local check saves a request for a session already known to be invalid. Any later
        // failure, network errors included, also gives false.
        if (!posSession.isValid()) {
            return false;
        }
        try {
            return requestOrNull(posSession, "Authentication.svc/SessionInfo", new JSONObject()) != null;
        } catch (NotLoggedInException e) {
            return false;
        }
    }

    @Override
    public String getPartnerId() {
        return EnvironmentManager.getPosPartnerId();
    }

    public SLLQuestions getSLLQuestions(PosSession posSession) throws ResponseError, HttpConnectionError {
        // A missing "questions" array gives an empty SLLQuestions. An entry without id or text
        // contributes an empty string, the default of optString.
        JSONObject result = requestJson(posSession, "Authentication.svc/SLLQuestions", new JSONObject());
        SLLQuestions questions = new SLLQuestions();
        JSONArray array = result.optJSONArray("questions");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject question = array.optJSONObject(i);
            questions.put(question.optString("id"), question.optString("text"));
        }
        return questions;
    }

    public String sendSLLAnswers(PosSession posSession, Map<String, String> answersMap) throws ResponseError {
        JSONObject body = new JSONObject();
        try {
            // The map's keys become JSON keys: {"q1":"blue"} is sent as {"answers":{"q1":"blue"}}.
            // The answer's "result" is returned, or null when it is absent.
            body.put("answers", new JSONObject(answersMap));
        } catch (JSONException e) {
            throw new DataRefreshException(e);
        }
        return requestJson(posSession, "Authentication.svc/SLLAnswers", body).optString("result", null);
    }

    // ---------------------------------------------------------------------------------------------
    // Account
    // ---------------------------------------------------------------------------------------------

    @Override
    public Balance getBalance(PosSession posSession) throws NotLoggedInException {
        // Only a missing session throws; any later failure gives null.
        requireSession(posSession);
        JSONObject result = requestOrNull(posSession, "Wallet.svc/Balance", new JSONObject());
        return result != null ? parseBalance(result) : null;
    }

    private static Balance parseBalance(JSONObject json) {
        // A missing balance or owedAmount becomes 0, and a missing currency becomes null. Used
        // both for the Wallet answer and for the balance inside PosData.
        Balance balance = new Balance(json.optDouble("balance", 0), json.optString("currency", null));
        balance.setOwedAmount(json.optDouble("owedAmount", 0));
        return balance;
    }

    private JSONObject getAccountInfo(PosSession posSession) {
        // Shared by getUserCountry, addAdditionalInfoToUserData and getUserRegistrationDate.
        // Nothing is cached, so each of them makes its own request.
        requireSession(posSession);
        return requestOrNull(posSession, "Account.svc/Info", new JSONObject());
    }

    @Override
    public String getUserCountry(PosSession posSession, Userdata userData) {
        // A country already in userData saves the request.
        if (userData != null && userData.getCountry() != null) {
            return userData.getCountry();
        }
        JSONObject info = getAccountInfo(posSession);
        return info != null ? info.optString("country", null) : null;
    }

    /**
     * Completes userData with the account info (e-mail, country, screen name, birth date) and
     * with whether the slider game's product is closed for the user.
     */
    @Override
    public Userdata addAdditionalInfoToUserData(PosSession posSession, Userdata userData) {
        JSONObject info = getAccountInfo(posSession);
        if (info != null) {
            // The current values serve as fallbacks, so a field missing from the answer keeps what
            // userData had. The birth date is replaced only when present.
            userData.seteMailAdress(info.optString("email", userData.geteMailAdress()));
            userData.setCountry(info.optString("country", userData.getCountry()));
            userData.setScreenName(info.optString("screenName", userData.getScreenName()));
            if (info.has("dateOfBirth")) {
                userData.setDateOfBirth(new Date(info.optLong("dateOfBirth")));
            }
        }
        // This is a second request. When it fails, the slider flag is left unchanged. When it
        // succeeds but lists no entry for the product, the flag is set to false.
        ClosureData closureData = getClosureData(posSession);
        if (closureData != null) {
            ClosureData.ClosureDetails details = closureData.getDetailsForProduct(SLIDER_GAME_PRODUCT);
            userData.setSliderGameBlockedInClosureDetails(details != null && details.isBlocked());
        }
        return userData;
    }

    @Override
    public Date getUserRegistrationDate(PosSession posSession) {
        JSONObject info = getAccountInfo(posSession);
        // registrationDate is read as milliseconds since the epoch. The result is null when the
        // field is absent or the request failed.
        return info != null && info.has("registrationDate") ? new Date(info.optLong("registrationDate")) : null;
    }

    public String getScreenName(PosSession posSession) throws HttpConnectionError, ResponseError, ParserException {
        // These three use requestJson, so errors are thrown to the caller; a missing field gives
        // null or false.
        return requestJson(posSession, "Account.svc/ScreenName", new JSONObject()).optString("screenName", null);
    }

    public boolean checkScreenNameAvailability(PosSession posSession, String screenName) throws HttpConnectionError, ResponseError {
        return requestJson(posSession, "Account.svc/ScreenName/Check", screenNameBody(screenName)).optBoolean("available", false);
    }

    public boolean setScreenName(PosSession posSession, String screenName) throws HttpConnectionError, ResponseError {
        return requestJson(posSession, "Account.svc/ScreenName/Set", screenNameBody(screenName)).optBoolean("success", false);
    }

    private static JSONObject screenNameBody(String screenName) {
        try {
            return new JSONObject().put("screenName", screenName);
        } catch (JSONException e) {
            throw new DataRefreshException(e);
        }
    }

    @Override
    public UserSettings getUserSettings(PosSession posSession) throws NotLoggedInException {
        requireSession(posSession);
        // Null only when the request fails; an answer without "settings" gives an empty
        // UserSettings.
        JSONObject result = requestOrNull(posSession, "Account.svc/Settings", new JSONObject());
        return result != null ? parseUserSettings(result.optJSONObject("settings")) : null;
    }

    private static UserSettings parseUserSettings(JSONObject json) {
        UserSettings settings = new UserSettings();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every value is stored as its string form, e.g. 5 becomes "5" and true becomes
                // "true".
                settings.put(key, json.optString(key));
            }
        }
        return settings;
    }

    @Override
    public boolean setUserSettings(PosSession posSession, BettingSettings settings) {
        try {
            JSONObject values = new JSONObject();
            values.put("stakes", new JSONArray(Arrays.asList(settings.getUserStakes().getStakes())));
            values.put("defaultStake", settings.getUserStakes().getDefaultStake());
            values.put("currency", settings.getUserCurrency());
            values.put("skipBetPlacementConfirmation", settings.skipBetPlacementOptions());
            values.put("showAcceptAnyOddsChangingDialog", settings.showAcceptAnyOddsChangingDialog());
            values.put("showAcceptHigherOddsChangingDialog", settings.showAcceptHigherOddsChangingDialog());
            values.put("acceptAnyPayouts", settings.isAcceptAnyPayouts());
            values.put("showPayoutConfirmWithdrawal", settings.isShowPayoutConfirmWithdrawal());
            // Any JSON object answer counts as success. A request failure other than a lost
            // session gives false, and so does a JSON error while building the body.
            return requestOrNull(posSession, "Account.svc/Settings/Set", new JSONObject().put("settings", values)) != null;
        } catch (JSONException e) {
            Logger.e(TAG, "settings not sent", e);
            return false;
        }
    }

    @Override
    public ConfigSettingsData getConfigSettings(PosSession posSession) {
        // No requireSession check here; a null session makes an anonymous request.
        JSONObject result = requestOrNull(posSession, "Account.svc/ConfigSettings", new JSONObject());
        return result != null ? parseConfigSettings(result) : null;
    }

    private static ConfigSettingsData parseConfigSettings(JSONObject json) {
        ConfigSettingsData data = new ConfigSettingsData();
        // A missing minimumOdds or taxRate keeps the default of a new ConfigSettingsData, while a
        // missing minimumStake becomes 0.
        data.setMinimumOdds(json.optDouble("minimumOdds", data.getMinimumOdds()));
        data.setTaxRate(json.optDouble("taxRate", data.getTaxRate()));
        data.setMinimumStake(json.optDouble("minimumStake", 0));
        return data;
    }

    @Override
    public PostLoginData getPostLoginData(PosSession posSession) {
        // Never returns null. When this request fails, the fields keep PostLoginData's defaults
        // and only the free bets below are filled.
        PostLoginData data = new PostLoginData();
        JSONObject result = requestOrNull(posSession, "Account.svc/PostLogin", new JSONObject());
        if (result != null) {
            data.isBetProtectorEnabled = result.optBoolean("betProtectorEnabled");
            data.isBetProtectorEnabledForFreeBet = result.optBoolean("betProtectorEnabledForFreeBet");
            data.isAllowedEarlyPayout = result.optBoolean("allowedEarlyPayout");
            data.userSettings = parseUserSettings(result.optJSONObject("settings"));
            JSONObject configSettings = result.optJSONObject("configSettings");
            data.configSettings = configSettings != null ? parseConfigSettings(configSettings) : null;
            data.termsAndConditions = new ArrayList<>();
            JSONArray tacs = result.optJSONArray("termsAndConditions");
            for (int i = 0; tacs != null && i < tacs.length(); i++) {
                JSONObject tac = tacs.optJSONObject(i);
                // A terms entry that lacks a field gets "", 0 or false from the opt calls.
                TermsAndConditionData tacData = new TermsAndConditionData();
                tacData.setType(tac.optString("type"));
                tacData.setLatestVersion(tac.optInt("latestVersion"));
                tacData.setAccepted(tac.optBoolean("accepted"));
                tacData.setMandatory(tac.optBoolean("mandatory"));
                data.termsAndConditions.add(tacData);
            }
        }
        // Free bets come from a separate request, which runs even when the one above failed; if it
        // fails too, the list stays empty.
        data.freeBetList = new ArrayList<>();
        getFreeBets(posSession, mContext, data.freeBetList);
        return data;
    }

    @Override
    public PosData getPostLoginPosData(PosSession posSession) {
        JSONObject result = requestOrNull(posSession, "Account.svc/PosData", new JSONObject());
        if (result == null) {
            return null;
        }
        PosData data = new PosData();
        JSONObject balance = result.optJSONObject("balance");
        if (balance != null) {
            data.setBalance(parseBalance(balance));
        }
        // The counts are set only when present, so otherwise PosData's defaults stay.
        // quickDepositEnabled falls back to false.
        if (result.has("bonusesCount")) {
            data.setMyBonusesCount(result.optInt("bonusesCount"));
        }
        if (result.has("freeSpinsCount")) {
            data.setMyFreeSpinsCount(result.optInt("freeSpinsCount"));
        }
        data.setQuickDepositEnabled(result.optBoolean("quickDepositEnabled"));
        return data;
    }

    @Override
    public PosData getQuickDepositData(PosSession posSession) {
        // Same request and parse as getPostLoginPosData; each call makes its own request.
        return getPostLoginPosData(posSession);
    }

    @Override
    public SMSNotificationData getSMSNotificationInfo(PosSession posSession) {
        JSONObject result = requestOrNull(posSession, "Account.svc/SMSNotification", new JSONObject());
        if (result == null) {
            return null;
        }
        SMSNotificationData data = new SMSNotificationData();
        // A missing fee becomes 0.0, and a missing counter or status becomes 0.
        data.setFee(result.optDouble("fee", 0));
        data.setSMSCounter(result.optInt("smsCounter"));
        data.setStatus(result.optInt("status"));
        return data;
    }

    @Override
    public SMSNotificationData.SetupResult setupNotification(PosSession posSession, Userdata userdata, NotificationOptions options, String dialCode) {
        // As in getBalance, a missing session throws first. A failed request, or an answer without
        // "result", passes null to getSetupResult. A body that cannot be built gives UknownError.
        requireSession(posSession);
        try {
            JSONObject body = new JSONObject()
                    .put("sms", options.isSMSEnabled())
                    .put("email", options.isEmailEnabled())
                    .put("push", options.isPushEnabled())
                    .put("dialCode", dialCode);
            JSONObject result = requestOrNull(posSession, "Account.svc/SMSNotification/Setup", body);
            return SMSNotificationData.getSetupResult(result != null ? result.optString("result", null) : null);
        } catch (JSONException e) {
            return SMSNotificationData.SetupResult.UknownError;
        }
    }

    @Override
    public KYCData getKYCData(PosSession posSession) {
        JSONObject result = requestOrNull(posSession, "Account.svc/KYC", new JSONObject());
        if (result == null) {
            return null;
        }
        KYCData data = new KYCData();
        data.setVerificationStatus(result.optInt("verificationStatus"));
        data.setVerificationDaysLeft(result.optInt("verificationDaysLeft"));
        return data;
    }

    @Override
    public ClosureData getClosureData(PosSession posSession) {
        JSONObject result = requestOrNull(posSession, "Account.svc/Closure", new JSONObject());
        if (result == null) {
            return null;
        }
        // Example: {"products":[{"productId":"p","isBlocked":true,"blockedOn":1000}]} gives one
        // detail, blocked on time 1000 ms, with blockedTill null. An answer without a "products"
        // array gives an empty details array, not null.
        JSONArray products = result.optJSONArray("products");
        int count = products != null ? products.length() : 0;
        ClosureData.ClosureDetails[] details = new ClosureData.ClosureDetails[count];
        for (int i = 0; i < count; i++) {
            JSONObject product = products.optJSONObject(i);
            details[i] = new ClosureData.ClosureDetails(product.optString("productId"), product.optBoolean("isBlocked"),
                    product.optBoolean("isBlockedIndefinitely"), toTime(product, "blockedOn"), toTime(product, "blockedTill"));
        }
        return new ClosureData(details, result.optInt("fixedMinClosureHours"), result.optInt("minClosureDays"),
                result.optInt("maxClosureDays"));
    }

    private static Time toTime(JSONObject json, String key) {
        // has() tells an absent key, which gives null, apart from an explicit 0, which gives the
        // epoch. Values are milliseconds, as Time.set(long) expects.
        if (!json.has(key)) {
            return null;
        }
        Time time = new Time();
        time.set(json.optLong(key));
        return time;
    }

    @Override
    public boolean acceptTermsAndConditions(PosSession posSession, String tacName, long tacVersion) {
        try {
            // Any JSON answer counts as acceptance; the version is sent as a number.
            JSONObject body = new JSONObject().put("tacName", tacName).put("tacVersion", tacVersion);
            return requestOrNull(posSession, "Account.svc/TermsAndConditions/Accept", body) != null;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The terms and conditions text in SiteCore item form (see JsonUtils.TaCDataFromJson).
     */
    public TaCContent getTacContent() throws ResponseError, HttpConnectionError {
        // Sent without session headers. Errors are thrown, not swallowed, and the raw answer text
        // is passed to JsonUtils without being parsed here.
        return JsonUtils.TaCDataFromJson(request(null, "SiteCore.svc/TermsAndConditions", "{}"));
    }

    @Override
    public boolean sendEmail(PosSession posSession, EmailData emailData) {
        // Success means the answer parsed to a non-null value; its content is ignored.
        return requestGson(posSession, "Account.svc/Email", emailData, Object.class) != null;
    }

    // ---------------------------------------------------------------------------------------------
    // Documents, push, betting
    // ---------------------------------------------------------------------------------------------

    @Override
    public int getDocumentMaxSize(PosSession posSession) {
        JSONObject result = requestOrNull(posSession, "Documents.svc/MaxSize", new JSONObject());
        // 0 stands for a failed request, and it cannot be told apart from an answer of 0 or one
        // without maxSize.
        return result != null ? result.optInt("maxSize") : 0;
    }

    /**
     * Sends the file Base64-encoded with the arguments as UploadDocHandler passes them through
     * PosManager (document type id, source, comment). Answers as the handler tells them apart:
     * "success", "file_not_found", "no_connection", the server's error code (which the handler
     * passes on to the page as doc_upload_error), or "failed" for the rest, a lost session too.
     */
    @Override
    public String uploadFile(PosSession posSession, File file, String docTypeId, String source, String comment) {
        try {
            // The whole file is held in memory, in a buffer sized by the file's length at this
            // moment.
            byte[] content = new byte[(int) file.length()];
            try (InputStream in = new FileInputStream(file)) {
                int read = 0;
                // read may return fewer bytes than asked for, hence the loop. A -1 ends the loop
                // early and leaves the rest of the buffer zero.
                while (read < content.length) {
                    int n = in.read(content, read, content.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            }
            // NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
            JSONObject body = new JSONObject()
                    .put("fileName", file.getName())
                    .put("docType", docTypeId)
                    .put("source", source)
                    .put("comment", comment)
                    .put("content", Base64.encodeToString(content, Base64.NO_WRAP));
            requestJson(posSession, "Documents.svc/Upload", body);
            return "success";
        } catch (FileNotFoundException e) {
            return "file_not_found";
        } catch (HttpConnectionError e) {
            return "no_connection";
        } catch (ResponseError e) {
            // Example: a ResponseError with error code 1234 returns "1234".
            return String.valueOf(e.errorCode);
        } catch (IOException | JSONException | NotLoggedInException | DataRefreshException e) {
            Logger.e(TAG, "upload failed", e);
            return "failed";
        }
    }

    public boolean registerForPushNotifications(PosSession posSession, String token, String hashedDeviceId) {
        try {
            // platform is always "android"; any JSON answer counts as registered.
            JSONObject body = new JSONObject().put("token", token).put("deviceId", hashedDeviceId).put("platform", "android");
            return requestOrNull(posSession, "Notification.svc/Register", body) != null;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Replaces the content of freeBets with the user's free bets.
     */
    public boolean getFreeBets(PosSession posSession, Context context, List<FreeBet> freeBets) {
        // The list is changed only after a successful request, so a failure keeps its previous
        // entries.
        FreeBet[] result = requestGson(posSession, "Betting.svc/FreeBets", new Object(), FreeBet[].class);
        if (result == null) {
            return false;
        }
        freeBets.clear();
        freeBets.addAll(Arrays.asList(result));
        return true;
    }

    public CashOutResponse cashOutNow(PosSession posSession, CashOutParams params) {
        // Unlike the getters, the cash-out calls throw their failures. ResponseError and
        // JSONException are wrapped in IllegalStateException, and other exceptions from request,
        // such as a lost session, pass through unchanged.
        requireSession(posSession);
        try {
            JSONObject body = new JSONObject()
                    .put("uuid", params.getUUID())
                    .put("betNumber", params.getBetNumber())
                    .put("acceptAnyChanges", params.isAcceptAnyChanges())
                    .put("earlyPayoutValue", params.getEarlyPayoutValue());
            return mGson.fromJson(request(posSession, "Betting.svc/CashOut", body.toString()), CashOutResponse.class);
        } catch (JSONException | ResponseError e) {
            throw new IllegalStateException(e);
        }
    }

    public CashOutResponse checkPendingPayOut(PosSession posSession, String token) {
        requireSession(posSession);
        try {
            JSONObject body = new JSONObject().put("token", token);
            return mGson.fromJson(request(posSession, "Betting.svc/CashOut/Status", body.toString()), CashOutResponse.class);
        } catch (JSONException | ResponseError e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public List<Coupon> getCoupons(int skinId) {
        // Sent without session headers, with the body {"skinId":N}. Arrays.asList gives a
        // fixed-size list, so callers cannot add or remove coupons.
        Coupon[] result = requestGson(null, "Betting.svc/Coupons", new SkinRequest(skinId), Coupon[].class);
        return result != null ? Arrays.asList(result) : null;
    }

    /**
     * A Gson body class; its field name is the JSON key.
     */
    private static class SkinRequest {
        final int skinId;

        SkinRequest(int skinId) {
            this.skinId = skinId;
        }
    }

    @Override
    public VideoData getVideoData(PosSession posSession, Long videoId, String domain, String videoPath) {
        try {
            // org.json drops a key whose value is null, so a null videoId, domain or videoPath is
            // left out of the body.
            JSONObject body = new JSONObject().put("videoId", videoId).put("domain", domain).put("videoPath", videoPath);
            JSONObject result = requestOrNull(posSession, "Video.svc/Stream", body);
            return result != null ? new VideoData(result.optString("streamUrl", null), result.optString("provider", null)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public RunningBallConnectionData getRunningBallData(PosSession posSession, Long eventId) {
        // Gson leaves out null fields by default, so a null eventId sends "{}".
        return requestGson(posSession, "RunningBall.svc/Connection", new EventRequest(eventId), RunningBallConnectionData.class);
    }

    private static class EventRequest {
        final Long eventId;

        EventRequest(Long eventId) {
            this.eventId = eventId;
        }
    }

    @Override
    public List<LiveAlertSubscriptionParams> getLiveAlertListSubscriptions(PosSession posSession) {
        // The anonymous TypeToken subclass keeps the generic type
        // List<LiveAlertSubscriptionParams>, which a class literal would lose.
        return requestGson(posSession, "LiveAlerts.svc/Subscriptions", new Object(),
                new TypeToken<List<LiveAlertSubscriptionParams>>() {
                }.getType());
    }

    @Override
    public boolean liveAlertSubscription(PosSession posSession, List<LiveAlertSubscriptionParams> subscription) {
        // Both write calls count any non-null parsed answer as success.
        return requestGson(posSession, "LiveAlerts.svc/Subscribe", subscription, Object.class) != null;
    }

    @Override
    public boolean postFavourites(PosSession posSession, UFSportsListMember[] favSports) {
        return requestGson(posSession, "Favourites.svc/Sports", favSports, Object.class) != null;
    }

    @Override
    public long getServerTimeUtc(PosSession posSession) {
        JSONObject result = requestOrNull(posSession, "Time.svc/ServerTime", new JSONObject());
        // 0 stands for a failed request.
        return result != null ? result.optLong("utc") : 0;
    }

    @Override
    public GeoLocationData getGeoLocation(PosSession posSession) {
        return requestGson(posSession, "GeoLocation.svc/IP/", new Object(), GeoLocationData.class);
    }

    // ---------------------------------------------------------------------------------------------
    // SiteCore content
    // ---------------------------------------------------------------------------------------------

    /**
     * The app's SiteCore content in one answer: tutorials, tournaments, noPointsConfig,
     * countryRegulations, depositCTADetails, bottomNavigationItems, homePageQuickLinks and the
     * pop-up texts (touchIdPopUp, updatePopUp, prePromptDialogs, each {"Fields":[…]} with a
     * "strings" field).
     */
    @Override
    public SiteCoreData getSiteCoreData(PosSession posSession) {
        // Each section is read separately. A missing key leaves only that part null, and the
        // method returns null only when the request fails.
        JSONObject result = requestOrNull(posSession, "SiteCore.svc/AppContent", new JSONObject());
        if (result == null) {
            return null;
        }
        SiteCoreData data = new SiteCoreData();
        data.setTutorials(this.<List<TutorialDataWrapper>>fromJson(result, "tutorials", new TypeToken<List<TutorialDataWrapper>>() {
        }.getType()));
        data.setTournaments(this.<List<TournamentData>>fromJson(result, "tournaments", new TypeToken<List<TournamentData>>() {
        }.getType()));
        data.setNoPointsConfig(this.<List<NoPointsConfig>>fromJson(result, "noPointsConfig", new TypeToken<List<NoPointsConfig>>() {
        }.getType()));
        data.setCountryRegulations(this.<List<CountryRegulationData>>fromJson(result, "countryRegulations", new TypeToken<List<CountryRegulationData>>() {
        }.getType()));
        data.setDepositCTADetails(this.<List<DepositCTADetailsPageData>>fromJson(result, "depositCTADetails",
                new TypeToken<List<DepositCTADetailsPageData>>() {
                }.getType()));
        data.setBottomNavigationItems(parseCarouselItems(result.optJSONArray("bottomNavigationItems")));
        data.setHomePageQuickLinks(parseQuickLinks(result.optJSONObject("homePageQuickLinks")));
        // touchIdPopUp is passed on as its raw object, while the other two pop-ups are first
        // reduced to their "strings" field.
        if (result.has("touchIdPopUp")) {
            data.setTouchIdPopUpData(new TouchIdPopUpData(result.optJSONObject("touchIdPopUp")));
        }
        HashMap<String, String> updatePopUp = popUpStrings(result.optJSONObject("updatePopUp"));
        if (updatePopUp != null) {
            data.setUpdatePopUpContent(new UpdatePopUpContent(updatePopUp));
        }
        HashMap<String, String> prePrompt = popUpStrings(result.optJSONObject("prePromptDialogs"));
        if (prePrompt != null) {
            data.setPrePromptDialogsContent(new PrePromptDialogsContent(prePrompt));
        }
        return data;
    }

    private <T> T fromJson(JSONObject json, String key, Type type) {
        Object value = json.opt(key);
        // The subtree is written back to text for Gson. A key holding JSON null yields
        // JSONObject.NULL, whose text "null" Gson also maps to null.
        return value != null ? mGson.<T>fromJson(value.toString(), type) : null;
    }

    private static HashMap<String, String> popUpStrings(JSONObject sitecore) {
        if (sitecore == null) {
            return null;
        }
        // Returns null for a missing object, or for one whose "strings" field cannot be read; the
        // pop-up content is then not set.
        try {
            return SitecoreUtil.getAllKeysInParameters(
                    new SitecoreFields(sitecore).getFieldContent("strings"));
        } catch (JSONException e) {
            Logger.e(TAG, "pop-up texts not readable", e);
            return null;
        }
    }

    private static List<CarouselItem> parseCarouselItems(JSONArray array) {
        // Null input gives null here, whereas getBottomBarItems turns its own failures into an
        // empty list.
        if (array == null) {
            return null;
        }
        List<CarouselItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Items are parsed one at a time, and a bad item is skipped: three entries with a
            // broken second one give a list of two.
            try {
                items.add(new DefaultCarouselItem(array.getJSONObject(i).toString()));
            } catch (Exception e) {
                Logger.e(TAG, "bottom bar item skipped", e);
            }
        }
        return items;
    }

    /**
     * {"TOP":{title, visible, quickLinks:[{title, icon, link}], fallback:{…same…}}, "BOTTOM":…}
     */
    private static Map<QuickLinkGroup.Type, QuickLinkGroup> parseQuickLinks(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<QuickLinkGroup.Type, QuickLinkGroup> groups = new EnumMap<>(QuickLinkGroup.Type.class);
        // Only the names of QuickLinkGroup.Type are looked up, so other keys are ignored and a
        // missing group is absent from the map. EnumMap keeps the groups in enum order.
        for (QuickLinkGroup.Type type : QuickLinkGroup.Type.values()) {
            JSONObject groupJson = json.optJSONObject(type.name());
            if (groupJson == null) {
                continue;
            }
            QuickLinkGroup group = new QuickLinkGroup(type);
            group.setTitle(groupJson.optString("title", null));
            group.setVisible(groupJson.optBoolean("visible"));
            group.setQuickLinks(parseQuickLinkList(groupJson.optJSONArray("quickLinks")));
            // The fallback has the same shape as its group and is set only when present.
            JSONObject fallbackJson = groupJson.optJSONObject("fallback");
            if (fallbackJson != null) {
                QuickLinkGroup.Fallback fallback = new QuickLinkGroup.Fallback();
                fallback.setTitle(fallbackJson.optString("title", null));
                fallback.setVisible(fallbackJson.optBoolean("visible"));
                fallback.setQuickLinks(parseQuickLinkList(fallbackJson.optJSONArray("quickLinks")));
                group.setFallback(fallback);
            }
            groups.put(type, group);
        }
        return groups;
    }

    private static List<QuickLink> parseQuickLinkList(JSONArray array) {
        // Never returns null: a missing array gives an empty list, and missing link fields become
        // empty strings.
        List<QuickLink> links = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject link = array.optJSONObject(i);
            links.add(new QuickLink(link.optString("title"), link.optString("icon"), link.optString("link")));
        }
        return links;
    }

    @Override
    public Map<QuickLinkGroup.Type, QuickLinkGroup> getQuickLinks(PosSession posSession) {
        JSONObject result = requestOrNull(posSession, "SiteCore.svc/QuickLinks", new JSONObject());
        // Here the answer itself is the {"TOP":…, "BOTTOM":…} object, not a field of it.
        return result != null ? parseQuickLinks(result) : null;
    }

    @Override
    public List<TournamentData> getSpecialTournamentsData(PosSession posSession) {
        return requestGson(posSession, "SiteCore.svc/SpecialTournaments", new Object(),
                new TypeToken<List<TournamentData>>() {
                }.getType());
    }

    @Override
    public List<CarouselItem> getBottomBarItems(PosSession posSession) {
        try {
            // The answer is a JSON array, so request is used directly instead of requestJson.
            // Failures other than a lost session give an empty list, not null.
            return parseCarouselItems(new JSONArray(request(posSession, "SiteCore.svc/BottomBar", "{}")));
        } catch (NotLoggedInException e) {
            throw e;
        } catch (Exception e) {
            Logger.e(TAG, "bottom bar items failed", e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<Teaser> getLobbyPageTeasers(PosSession posSession) {
        Teaser[] result = requestGson(posSession, "SiteCore.svc/LobbyTeasers", new Object(), Teaser[].class);
        // Copied into an ArrayList so that callers can change the list, unlike the fixed-size list
        // getCoupons returns.
        return result != null ? new ArrayList<>(Arrays.asList(result)) : null;
    }

    @Override
    public HelpData getTermsAndConditionsHelpSiteCoreData(PosSession posSession) {
        JSONObject result = requestOrNull(posSession, "SiteCore.svc/Help/TermsAndConditions", new JSONObject());
        return result != null ? new HelpData(result.optString("title", null), result.optString("text", null)) : null;
    }

    @Override
    public CrossSaleOfferData getCrossSaleOfferSiteCoreData(PosSession posSession) {
        return requestGson(posSession, "SiteCore.svc/CrossSaleOffer", new Object(), CrossSaleOfferData.class);
    }
}
