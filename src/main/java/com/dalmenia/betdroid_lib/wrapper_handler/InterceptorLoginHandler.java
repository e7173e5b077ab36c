/*
 * Handles the login events that the web container posts. A PRE_LOGIN message stores the typed user
 * name and password in fields. The POST_LOGIN message that follows copies those values into its
 * parameters where they are missing, marks the user logged in, and passes the parameters to
 * useParams. useParams updates saved credentials, the POS session, user data, slider-game login
 * and geolocation, and after that the registered listeners are notified. The uName and password
 * fields are the only state carried between the two messages, so PRE_LOGIN must arrive first for
 * its values to be used.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.slidergame.SliderGameConfigData;
import com.dalmenia.betdroid_lib.tracking.AppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.betdroid_lib.ui.fragment.TouchIdAutoClearDialogFragment;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.slidergamelib.SliderAuthorize;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import geolocation.com.GeoLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class InterceptorLoginHandler extends WebContainerInterface {

    public interface LoginSuccessListener {

        void onLoginSuccess(JSONObject jso);
    }

    private static final String TAG = "InterceptorLoginHandler";
    private String uName;
    private String password;
    private HomeActivity mHomeActivity;
    /**
     * Shared by all instances. This class only ever sets it to true, on a POST_LOGIN that has a
     * userName. Once it is true, every later web message runs the slider prompt check.
     */
    public static boolean isLoggedIn;
    private GeoLocationManager geoLocationManager;

    /**
     * Listeners are notified in the order they were added. Nothing stops the same listener being
     * added twice, and if it is, it is notified twice.
     */
    private List<LoginSuccessListener> loginSuccessListeners = new ArrayList<>();

    public InterceptorLoginHandler(HomeActivity activity) {
        this.mHomeActivity = activity;
    }

    @Override
    public void messageFromWeb(JSONObject jsonObject) {

        // This runs before the event type is checked, so any message can reach prompt once the
        // user is logged in. prompt acts only once, because it sets the slider-animated preference
        // before it calls the activity.
        if (isLoggedIn) {
            prompt();
        }

        // Get PRELOGIN data

        if (isInterceptorEvent(jsonObject, "PRE_LOGIN")) {
            try {
                // Marks a new login in progress and resets the flag that saveCredentials and
                // saveLastLoginDateTime read to tell a first POST_LOGIN from a repeated one.
                mHomeActivity.setFromLogin(true);
                mHomeActivity.setPostLoginReceivedAlready(false);

                JSONObject params = jsonObject.getJSONObject("parameters");

                // A missing key leaves the field null. On any exception both fields are cleared,
                // so a pair that was only half read is never kept.
                password = params.has("password") ? params.getString("password") : null;
                uName = params.has("userName") ? params.getString("userName") : null;

            } catch (Exception pre_login_exception) {
                pre_login_exception.printStackTrace();

                uName = null;
                password = null;
            }
            return;
        }

        // Get POSTLOGIN data

        if (!isInterceptorEvent(jsonObject, "POST_LOGIN")) {
            return;
        }

        try {
            JSONObject params = jsonObject.getJSONObject("parameters");

            // With org.json, put with a null value removes the key. So if PRE_LOGIN gave no user
            // name, userName stays absent, and the check below stops processing.
            if (!params.has("userName")) {
                params.put("userName", uName);
            }

            if (!params.has("password")) {
                params.put("password", password);
            }

            // The stored values are cleared before any early return, so they cannot be merged into
            // a later, unrelated POST_LOGIN.
            uName = null;
            password = null;

            if (!params.has("userName")) {
                Logger.e(TAG, "messageFromWeb: parameter 'userName' is missed");
                return;
            }

            // The flag is set before useParams. If useParams throws, the flag stays true, but the
            // listeners and the keychain save are skipped, because the exception lands in the
            // catch below.
            InterceptorLoginHandler.isLoggedIn = true;

            useParams(params);

            onLoginSuccess(params);
            AutoLoginHelper.getInstance().saveUserCredentialsToKeychain();
        }
        catch (Exception post_login_exception) {
            post_login_exception.printStackTrace();
        }
    }

    /**
     * Clears the stored AppsFlyer registration payload, then gives each listener the merged
     * POST_LOGIN parameters.
     */
    public void onLoginSuccess(JSONObject jso) {
        AppsFlyerTracker.clearRegistrationPayload();

        for (LoginSuccessListener loginSuccessListener : loginSuccessListeners) {
            loginSuccessListener.onLoginSuccess(jso);
        }
    }

    public void addLoginSuccessListener(LoginSuccessListener loginSuccessListener) {
        if (loginSuccessListener != null)
            loginSuccessListeners.add(loginSuccessListener);
    }

    /**
     * Compares event names without regard to case. A message without an eventName throws inside
     * the try, so the method returns false.
     */
    private boolean isInterceptorEvent(JSONObject jsonObject, String eventType) {
        try {
            String eventName = jsonObject.getString("eventName");

            return eventName.equalsIgnoreCase(eventType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The order matters. updatePosSession stores the tokens that handleGeoInfo and
     * loginToSliderGame read, and setUserData stores the user data that loginToSliderGame reads.
     * workflowType is also set before handleGeoInfo checks it. If getInt fails on a non-numeric
     * value, the exception leaves this method, and the geo and IP steps are skipped.
     */
    protected void useParams(JSONObject postLoginParams) throws JSONException {
        saveCredentials(postLoginParams);
        updatePosSession(postLoginParams);
        setUserData(postLoginParams);
        saveLastLoginDateTime(mHomeActivity);

        if(BetdroidApplication.instance().hasPossibilityToPlaySliderGame())
            loginToSliderGame(postLoginParams);

        //workFlowType
        if(postLoginParams.has("workflowType")) {
            BetdroidApplication.instance().setWorkFlowType(postLoginParams.getInt("workflowType"));
        }

        if (BetdroidApplication.instance().getBrandConfig().isVelveTecRequired()) {
            handleGeoInfo();
        }
        Prefs.setIpAddress(mHomeActivity, SystemHelper.getLocalIpAddress(mHomeActivity));
    }

    /**
     * Runs only when the auto-clear timeout is positive. The current time is written only when the
     * stored value is "0" or empty, so the first login time survives later logins. The touch-ID
     * dialog is considered only on the first POST_LOGIN after a PRE_LOGIN. The dialog is shown
     * only if "don't show again" is off, no dialog already exists, and the feature flag is on.
     * When the timeout is 0, postLoginReceivedAlready is never set to true here.
     */
    private void saveLastLoginDateTime(Context context) {
        if (AppConfig.instance().getFeaturesConfig().getAutoClearCredentialsTimeout() > 0) {
            if (Prefs.getLastLoginDateTime(context).equalsIgnoreCase("0") || Prefs.getLastLoginDateTime(context).equalsIgnoreCase("")) {
                Prefs.setLastLoginDateTime(System.currentTimeMillis() + "", context);
            }
            if (Prefs.isFingerprintLogin(context) && !Prefs.getLastLoginDateTime(context).equalsIgnoreCase("0")) {
                if (!mHomeActivity.isPostLoginReceivedAlready()) {
                    if (!Prefs.isDontShowAgainEnabled(context) && mHomeActivity.getTouchIdAutoClearDialogFragment() == null) {
                        if(AppConfig.instance().getFeaturesConfig().isEnableTouchIdPopUp()) {
                            mHomeActivity.setTouchIdAutoClearDialogFragment(new TouchIdAutoClearDialogFragment());
                            Bundle args = new Bundle();
                            args.putString("from", "login");
                            mHomeActivity.getTouchIdAutoClearDialogFragment().setArguments(args);
                            mHomeActivity.getTouchIdAutoClearDialogFragment().show(((HomeActivityWrapper) context).getSupportFragmentManager(), "fragmentnote");
                        }
                    }
                    mHomeActivity.setFromLogin(false);
                }
            }
            mHomeActivity.setPostLoginReceivedAlready(true);
        }
    }

    /**
     * Applies only to workflow type 0. It starts geolocation with the session and user tokens that
     * updatePosSession stored, then listens for connectivity changes through the application's
     * IP-change receiver.
     */
    private void handleGeoInfo() {
        if(BetdroidApplication.instance().getWorkFlowType() == 0) {
            BetdroidApplication.instance().initGeoLocationManager(mHomeActivity);
            geoLocationManager = BetdroidApplication.instance().getGeoLocationManager();
            PosSession posSession = Session.instance().getPosSession();
            geoLocationManager.initializeGeoLocation(posSession.getPosTokens().getSessionToken(), posSession.getPosTokens().getUserToken());
            BetdroidApplication.instance().setFromLogin(true);
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            BetdroidApplication.instance().registerReceiver(BetdroidApplication.instance().getIpChangeReciever(), intentFilter);
        }
    }

    /**
     * Skipped unless the brand saves credentials. An empty user name or password clears the stored
     * credentials, but only on the first POST_LOGIN of a login, because this runs before
     * saveLastLoginDateTime sets postLoginReceivedAlready. The in-memory pair is compared with the
     * user name ignoring case and the password exactly. For example, stored "Alice"/"pw" and new
     * "alice"/"pw" count as the same, so nothing is saved again.
     */
    private void saveCredentials(JSONObject params) throws JSONException {
        if (!BetdroidApplication.instance().getBrandConfig().saveCredentials())
            return;

        String userName = params.has("userName") ? params.getString("userName") : null;
        String password = params.has("password") ? params.getString("password") : null;

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            Logger.e(Logger.Type.Autologin, "Clearing credentials as uname/password is empty in CCB");
            if (!mHomeActivity.isPostLoginReceivedAlready()) {
                AutoLoginHelper.getInstance().clearUserCredentials();
            }
            return;
        }

        AutoLoginHelper.getInstance().setUserCredentials(userName, password, Prefs.isAutoLogin(mHomeActivity), Prefs.isFingerprintLogin(mHomeActivity));

        Tuple.AB inMemoryCredentials =
                AutoLoginHelper.getInstance().getInMemoryCredentials();

        if (inMemoryCredentials == null ||
                !((String) inMemoryCredentials.a).equalsIgnoreCase(userName) ||
                !((String) inMemoryCredentials.b).equals(password)) {

            AutoLoginHelper.getInstance().setInMemoryCredentials(userName, password);
            AutoLoginHelper.getInstance().saveUserCredentials();
        }

    }

    private void updatePosSession(JSONObject params) {
        String ssoToken = null;
        String session = null;
        String userToken = null;

        try {
            // A missing key throws at that line, so it and every token after it stay null, and the
            // empty check below returns without touching the session.
            ssoToken = params.getString("ssoToken");
            session = params.getString("sessionToken");
            userToken = params.getString("userToken");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(ssoToken) || TextUtils.isEmpty(session) || TextUtils.isEmpty(userToken)) {
            return;
        }

        final PosSession posSession = Session.instance().getPosSession();
        posSession.setSsoTokenString(ssoToken);
        posSession.updateTokens(session, userToken);
        posSession.updateSessionToken(session);
        Session.instance().setPosSession(posSession);
        Session.instance().setAuthorized(true);

        // Sends the GCM token on a background task, so the network call does not block the caller.
        // The task uses the session object that was just updated.
        new AsyncTaskCoroutine<Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                Authorize.instance().sendGcmTokenToServer(posSession);

                return null;
            }
        }.execute(null, null, null);
    }

    private void setUserData(JSONObject params) {
        String userName = null;
        String email = null;
        String nameIdentifier = null;
        String accountId = null;
        String accountBalance = null;
        String accountCurrency = null;
        String countryCode = null;
        String screenName = null;
        String dateOfBirth = null;

        try {
            // Every getString here except email and birthDate throws when its key is missing, and
            // each field after the one that failed stays null. The guard below checks only
            // userName and accountId. So, for example, a missing accountBalance still produces
            // user data, with a zero balance and a null currency, country and screen name.
            userName = params.getString("userName");
            email = params.has("email") ? params.getString("email") : null;
            nameIdentifier = params.getString("nameIdentifier");
            accountId = params.getString("accountId");
            accountBalance = params.getString("accountBalance");
            accountCurrency = params.getString("accountCurrency");
            countryCode = params.getString("countryCode");
            screenName = params.getString("screenName");
            dateOfBirth = params.has("birthDate") ? params.getString("birthDate") : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(accountId)) {
            return;
        }

        final Userdata userdata = new Userdata();
        userdata.setUserName(userName);
        userdata.seteMailAdress(email);
        userdata.setNameIdentifier(nameIdentifier);
        // A non-numeric accountId throws NumberFormatException here. The exception propagates out
        // of useParams, and the later login steps are skipped.
        userdata.setAccountId(Integer.valueOf(accountId));
        final Balance balance = new Balance(Double.valueOf(accountBalance != null ? accountBalance : "0"), accountCurrency);
        userdata.setBalance(balance);
        userdata.setCountry(countryCode);

        userdata.setScreenName(screenName);

        Prefs.setDateOfBirth(mHomeActivity, dateOfBirth);
        Prefs.setNameIdentifier(mHomeActivity, nameIdentifier);

        BetdroidApplication.instance().updateUserNameInKibana();

        BetdroidApplication.instance().setUserData(userdata);
    }

    /**
     * Always false for this handler.
     */
    @Override
    public boolean isValidCCB(String currentCCB) {
        return false;
    }

    /**
     * The country comes from the application, or from countryCode in the parameters when the
     * application has none. The lower-case form of the same value is used as the IP country. The
     * account details are read from the user data that setUserData stored.
     */
    private void loginToSliderGame(JSONObject params) {
        if (params == null)
            return;

        BetdroidApplication app = BetdroidApplication.instance();

        final SliderGameConfigData sliderConfig = AppConfig.instance().getSliderGameConfig();
        String countryID = null;

        try {
            countryID = app.getCountryID();

            if (TextUtils.isEmpty(countryID)) {
                countryID = params.getString("countryCode");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int[] gameTypes = sliderConfig.getSupportedGameTypes(countryID);
        int defaultGameType = sliderConfig.getDefaultGameType();
        String ipAddress = app.getIpAddressFromPos();
        String baseUrl = sliderConfig.getBaseUrl();

        Userdata userData = app.getUserData();
        if (userData == null)
            return;

        SliderAuthorize authorize = new SliderAuthorize.Builder()
                .accountName(userData.getUserName())
                .screenName(userData.getScreenName())
                .currencyCode(userData.getBalance().getCurrency())
                .countryCode(countryID)
                .ipCountryCode(countryID != null ? countryID.toLowerCase() : null)
                .authToken(Session.instance().getPosSession().getSsoTokenString())
                .nameIdentifier(userData.getNameIdentifier())
                .brand(BetdroidApplication.instance().getString(R.string.unity_brand_name))
                .gameTypes(gameTypes)
                .defaultGameType(defaultGameType)
                .language(LocaleHelper.getCurrentLanguage())
                .ipAddress(ipAddress)
                .baseUrl(baseUrl).build();

        // An IllegalStateException from the slider login is swallowed, so the portrait handling
        // below still runs.
        try {
            SliderGameManager.login(authorize);
        } catch (IllegalStateException e) {

        }
        // In portrait, the slider is shown unless the current page is marked sensitive. prompt is
        // posted 5 seconds later (5000 ms) on this thread's looper.
        if (isPortrait()) {
            mHomeActivity.handleSliderVisibility(!SensitivePageHandler.getInstance().isSliderGameSensitive());
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    prompt();
                }
            }, TimeUnit.SECONDS.toMillis(5));
        }

    }

    private boolean isPortrait() {
        return mHomeActivity.getBetdroidApplication().getOrientationMode() == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Does nothing unless slider games are possible, the page is not sensitive, the device is in
     * portrait and the animation has not run before. The preference is set before the activity
     * prompt, so the prompt happens once.
     */
    private void prompt() {
        if (BetdroidApplication.instance().hasPossibilityToPlaySliderGame() && !SensitivePageHandler.getInstance().isSliderGameSensitive()) {
            if (isPortrait() && !Prefs.isSliderAnimated(mHomeActivity)) {
                Prefs.setSliderAnimated(mHomeActivity,true);
                mHomeActivity.prompt();
            }
        }
    }
}
