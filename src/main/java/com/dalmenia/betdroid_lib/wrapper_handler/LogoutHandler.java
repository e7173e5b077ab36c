/*
 * Reacts to LOGOUT events from the web container and mirrors them on the native side. A LOGOUT
 * whose parameters carry systemLogout true only raises the isSystemTimeOut flag. Any other LOGOUT
 * clears the interceptor login flag, may reset stored login preferences, stops slider game, IP and
 * geolocation tracking, and expires the session. It then calls each registered
 * LogoutSuccessListener with the original JSON. The listeners run in order, on the thread that
 * delivered the message.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutHandler extends WebContainerInterface {
    private HomeActivity mHomeActivity;

    private List<LogoutSuccessListener> logoutSuccessListeners = new ArrayList<>();
    /**
     * Set only by a system logout event and never reset inside this class, so once true it stays
     * true for the life of this handler.
     */
    private boolean isSystemTimeOut = false;

    public LogoutHandler(HomeActivity activity) {
        mHomeActivity = activity;
        BetdroidApplication.instance().getBrandConfig().isVelveTecRequired();
    }

    public boolean isSystemTimeOut() {
        return isSystemTimeOut;
    }

    public void messageFromWeb(JSONObject json){
        if (!isLogoutEvent(json)) {
            return;
        }
        // A system logout skips all of the cleanup below; for example
        // {"eventName":"LOGOUT","parameters":{"systemLogout":true}} only sets the flag.
        if (isSessionLogout(json)) {
            isSystemTimeOut = true;
        } else {
            InterceptorLoginHandler.isLoggedIn = false;
            if (mHomeActivity.getTouchIdAutoClearDialogFragment() != null) {
                mHomeActivity.getTouchIdAutoClearDialogFragment().dismiss();
            }

            // Credentials are touched only when the brand configures a positive auto-clear timeout
            // and the activity has not already recorded a session logout.
            if (AppConfig.instance().getFeaturesConfig().getAutoClearCredentialsTimeout() > 0 &&
                    !mHomeActivity.isSessionLoggedOut()) {
                try {
                    // When the event has no parameters object, the fingerprint login and the last
                    // login time are cleared. A JSONException while reading parameters is printed
                    // and leaves both settings as they are.
                    if (!json.has("parameters") || json.getJSONObject("parameters").getString("systemLogout") == null) {
                        Prefs.setFingerprintLogin(mHomeActivity, false);
                        Prefs.clearlastLoginTime(mHomeActivity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (AppConfig.instance().getFeaturesConfig().isEnableNewKeepMeLoggedIn() && !isSessionLogout(json)) {
                Prefs.setAutoLogin(mHomeActivity, false);
            }

            if (BetdroidApplication.instance().hasPossibilityToPlaySliderGame()) {
                SliderGameManager.logout();
            }

            boolean isVelveTecRequired = BetdroidApplication.instance().getBrandConfig().isVelveTecRequired();
            if (isVelveTecRequired) {
                try {
                    if (BetdroidApplication.instance().getIpChangeReciever() != null) {
                        // unregisterReceiver throws if the receiver is not currently registered;
                        // the catch logs it so the rest of the logout still runs.
                        BetdroidApplication.instance().unregisterReceiver(BetdroidApplication.instance().getIpChangeReciever());
                    }
                } catch (Exception e) {

                    Logger.e("crashanalytics", "IpchangeReciever-unregistration");
                }
                if (BetdroidApplication.instance().getGeoLocationManager() != null) {
                    BetdroidApplication.instance().getGeoLocationManager().stopGeoLocation();
                }
            }

            // The session is de-authorised and expired before listeners run, so listeners observe
            // a logged-out session.
            Session.instance().setAuthorized(false);
            Session.instance().expire();
            mHomeActivity.updateSliderVisibility(() -> false);
            onLogoutSuccess(json);
        }
    }

    public void addLogoutSuccessListener(LogoutSuccessListener logoutSuccessListener) {
        // Null listeners are ignored; the same listener added twice is called twice, in insertion
        // order.
        if (logoutSuccessListener != null) {
            logoutSuccessListeners.add(logoutSuccessListener);
        }
    }

    public void onLogoutSuccess(JSONObject json) {
        for (LogoutSuccessListener listener : logoutSuccessListeners) {
            listener.onLogoutSuccess(json);
        }
    }

    public interface LogoutSuccessListener {
        void onLogoutSuccess(JSONObject json);
    }

    @Override
    public boolean isValidCCB(String ccbString) {
        return false;
    }

    private boolean isLogoutEvent(JSONObject json) {
        try {
            return json.getString("eventName").equalsIgnoreCase("LOGOUT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false whenever parameters or systemLogout is missing or not a boolean, so a plain
     * LOGOUT counts as a user logout.
     */
    public boolean isSessionLogout(JSONObject json) {
        try {
            return json.getJSONObject("parameters").getBoolean("systemLogout");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
