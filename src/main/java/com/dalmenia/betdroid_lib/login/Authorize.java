package com.dalmenia.betdroid_lib.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.LoginListener;
import com.dalmenia.betdroid_lib.gcm.AppGcmHelper;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.util.LogoutTask;
import com.dalmenia.common_lib.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide login coordinator for the native account API: applies a login answer to the
 * Session, ends the session on logout and tells the LoginListeners. The web lobby logs in through
 * its own messages (InterceptorLoginHandler) and only shares the Session.
 */
public class Authorize {
    private static final String TAG = Authorize.class.getName();

    private static final Authorize instance = new Authorize();

    private final List<LoginListener> mLoginListeners = new CopyOnWriteArrayList<>();

    /** True while the Session holds the tokens of a login that waits for its workflow. */
    private volatile boolean mWorkflowPending;

    /** Why the last login or workflow failed (a ResponseError carries the server's code); else null. */
    private volatile Exception mLoginError;

    private Authorize() {
    }

    public static Authorize instance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return PosManager.instance().isLoggedIn();
    }

    public void addLoginListener(LoginListener listener) {
        if (listener != null && !mLoginListeners.contains(listener)) {
            mLoginListeners.add(listener);
        }
    }

    public void removeLoginListener(LoginListener listener) {
        mLoginListeners.remove(listener);
    }

    /**
     * Logs in on the calling (background) thread. True when the session is authorized; a login
     * that still waits for a workflow (e.g. terms and conditions) keeps its tokens in the Session
     * but returns false. A login that fails on the way (no answer, a broken one) returns false too.
     */
    public boolean login(String userName, String password) {
        mLoginError = null;
        try {
            LoginResponse response = PosManager.instance().login(userName, password, null);
            if (!response.isSuccessful()) {
                Logger.e(Logger.Type.Autologin, "login failed: " + response.getError());
                mLoginError = response.getError();
                return false;
            }
            return applyLoginResponse(response);
        } catch (Exception e) {
            Logger.e(Logger.Type.Autologin, "login failed: " + e);
            mLoginError = e;
            return false;
        }
    }

    /**
     * Finishes a pending login workflow after the user accepted the terms and conditions. Runs
     * on a background thread; the caller then calls onPostExecuteLogin on the UI thread, which
     * reports a failure to the listeners.
     */
    public void finalizeTACWorkflow(Activity activity) {
        LoginResponse response = PosManager.instance().finalizeWorkflow();
        if (response.isSuccessful()) {
            applyLoginResponse(response);
        } else {
            Logger.e(Logger.Type.Autologin, "login workflow not finished: " + response.getError());
            mLoginError = response.getError();
        }
    }

    private boolean applyLoginResponse(LoginResponse response) {
        Session session = Session.instance();
        session.setSsoTokenString(response.getSsoToken());
        session.updateTokens(response.getSessionToken(), response.getUserToken());
        mWorkflowPending = response.getWorkflowType() != LoginResponse.WORKFLOW_NONE;
        if (mWorkflowPending) {
            return false;
        }

        AuthorizeData authorizeData = PosManager.instance().getAuthorizeData(response, session.getPosSession());
        BetdroidApplication.instance().setUserData(authorizeData.getUserData());
        session.setAuthorized(true);
        sendGcmTokenToServer(session.getPosSession());
        return true;
    }

    /**
     * True when the last login must still be finished by accepting the terms and conditions
     * (AuthorizeTACDialog, then finalizeTACWorkflow).
     */
    public boolean isWorkflowPending() {
        return mWorkflowPending;
    }

    public Exception getLoginError() {
        return mLoginError;
    }

    /**
     * Tells the listeners on the UI thread how the last native login ended.
     */
    public void onPostExecuteLogin() {
        if (isLoggedIn()) {
            AppState.wasLoggedIn.set(true);
            for (LoginListener listener : mLoginListeners) {
                listener.receiveLoginMessage();
            }
        } else {
            for (LoginListener listener : mLoginListeners) {
                listener.receiveLoginFailMessage();
            }
        }
    }

    /**
     * Registers the stored push token for the session; does nothing while the device has no token.
     * Makes a network call, so it must run off the UI thread.
     */
    public void sendGcmTokenToServer(PosSession posSession) {
        String token = AppGcmHelper.getRegistrationId(BetdroidApplication.instance());
        if (!TextUtils.isEmpty(token)) {
            PosManager.instance().registerForPushNotifications(posSession, token);
        }
    }

    public void logout(Context context) {
        logout(context, false);
    }

    /**
     * Ends the session at once and logs it out on the server in the background.
     *
     * @param clearCredentials also forget the credentials saved for auto-login
     */
    public void logout(Context context, boolean clearCredentials) {
        Session session = Session.instance();
        new LogoutTask(null).execute(new PosSession(session.getPosSession()));
        mWorkflowPending = false;
        session.setAuthorized(false);
        session.expire();
        BetdroidApplication.instance().setUserData(null);
        AppState.wasLoggedIn.set(false);
        if (clearCredentials) {
            AutoLoginHelper.getInstance().clearUserCredentials();
        }
        for (LoginListener listener : mLoginListeners) {
            listener.receiveLogoutMessage();
        }
    }
}
