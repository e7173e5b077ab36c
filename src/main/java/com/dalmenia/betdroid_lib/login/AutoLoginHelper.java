package com.dalmenia.betdroid_lib.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.crypt.CryptUtil;
import com.dalmenia.betdroid_lib.crypt.KeySafe;
import com.dalmenia.betdroid_lib.login.fingerprint.Fingerprint;
import com.dalmenia.betdroid_lib.login.fingerprint.FingerprintIdentifierDialogFragment;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.AuthorizeTACDialog;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.common_lib.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the user's credentials (in memory and, while auto-login or fingerprint login is on,
 * encrypted in Prefs) and logs in with them in the background: by auto-login at start or after a
 * lost session, or after a fingerprint scan.
 */
public class AutoLoginHelper {

    public interface Listener {
        void onAutologinStarted();

        void onAutologinFail();

        void onAutologinSuccess();

        void onFingerprintAuthenticationSuccess(Tuple.AB<String, String> loginAndPassword);

        void onFingerprintAuthenticationFail();

        void onFingerprintDialogResumed();
    }

    /** True while a background login runs. */
    public static final AtomicBoolean isAutologinExecuting = new AtomicBoolean(false);

    private static final AutoLoginHelper instance = new AutoLoginHelper();

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();

    private Tuple.AB<String, String> mInMemoryCredentials;
    private String mUserName;
    private boolean mAutoLogin;
    private boolean mFingerprintLogin;
    /** True from null credentials (a mode asked for) until the next real credentials take it. */
    private boolean mModesRequested;

    private boolean mIgnoreAutologinAndFingerprint;
    private boolean mBackgroundAutoLoginStarted;
    private boolean mBackgroundFingerprintStarted;
    private boolean mLogoutOnFingerprintError;
    private boolean mShowFingerprintOnHomeActivityResume;

    private AutoLoginHelper() {
    }

    public static AutoLoginHelper getInstance() {
        return instance;
    }

    private static Context context() {
        return BetdroidApplication.instance();
    }

    public void registerListener(Listener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(Listener listener) {
        mListeners.remove(listener);
    }

    // ------------------------------------------------------------------------------------------
    // Credentials
    // ------------------------------------------------------------------------------------------

    public synchronized Tuple.AB<String, String> getInMemoryCredentials() {
        return mInMemoryCredentials;
    }

    public synchronized void setInMemoryCredentials(String userName, String password) {
        mInMemoryCredentials = Tuple.of(userName, password);
    }

    /**
     * Decrypts the credentials saved in Prefs into memory; an unreadable value leaves none.
     */
    public synchronized void loadCredentialsToInMemory() {
        String encrypted = Prefs.getEncryptedUserCredentials(context());
        if (TextUtils.isEmpty(encrypted)) {
            return;
        }
        try {
            String packed = CryptUtil.decrypt(encrypted);
            mInMemoryCredentials = packed != null ? CryptUtil.unpackStrings(packed) : null;
        } catch (Exception e) {
            Logger.e(Logger.Type.Autologin, "saved credentials could not be read: " + e);
            mInMemoryCredentials = null;
        }
    }

    /**
     * Takes the credentials of the current login together with the wanted login modes. Null
     * credentials record only the modes (e.g. the user enabled auto-login and must log in again);
     * the next real credentials then keep a mode that was asked for, once; later ones take the
     * given modes as they are.
     */
    public synchronized void setUserCredentials(String userName, String password, boolean autoLogin, boolean fingerprintLogin) {
        if (userName == null && password == null) {
            mAutoLogin = autoLogin;
            mFingerprintLogin = fingerprintLogin;
        } else {
            mAutoLogin = autoLogin || (mModesRequested && mAutoLogin);
            mFingerprintLogin = fingerprintLogin || (mModesRequested && mFingerprintLogin);
        }
        mModesRequested = userName == null && password == null;
        mUserName = userName;
    }

    /**
     * Stores the login modes taken with the last credentials.
     */
    public synchronized void saveUserCredentials() {
        if (mUserName == null) {
            return;
        }
        Prefs.setAutoLogin(context(), mAutoLogin);
        Prefs.setFingerprintLogin(context(), mFingerprintLogin);
    }

    /**
     * Encrypts the in-memory credentials into Prefs while auto-login or fingerprint login is on.
     */
    public synchronized void saveUserCredentialsToKeychain() {
        Context context = context();
        if (mInMemoryCredentials == null || !(Prefs.isAutoLogin(context) || Prefs.isFingerprintLogin(context))) {
            return;
        }
        CryptUtil.generateKeyIfNeed();
        if (CryptUtil.hasKey()) {
            String encrypted = CryptUtil.encrypt(CryptUtil.packStrings(mInMemoryCredentials.a, mInMemoryCredentials.b));
            if (encrypted != null) {
                Prefs.setEncryptedUserCredentials(context, encrypted);
            }
        }
    }

    public synchronized void clearUserCredentials() {
        mInMemoryCredentials = null;
        mUserName = null;
        Prefs.removeEncryptedUserCredentials(context());
    }

    public synchronized void updatePassword(String newPassword) {
        if (mInMemoryCredentials != null) {
            mInMemoryCredentials = Tuple.of(mInMemoryCredentials.a, newPassword);
            saveUserCredentialsToKeychain();
        }
    }

    /**
     * True when the credentials in memory belong to the logged-in user.
     */
    public synchronized boolean hasCredentialsForCurrentUser() {
        Userdata userData = BetdroidApplication.instance().getUserData();
        return mInMemoryCredentials != null && userData != null && mInMemoryCredentials.a != null
                && mInMemoryCredentials.a.equalsIgnoreCase(userData.getUserName());
    }

    private synchronized boolean hasSavedCredentials() {
        if (mInMemoryCredentials == null) {
            loadCredentialsToInMemory();
        }
        return mInMemoryCredentials != null;
    }

    // ------------------------------------------------------------------------------------------
    // Settings switches
    // ------------------------------------------------------------------------------------------

    /**
     * Turning a mode on needs an unlocked key store for the saved credentials; while it is locked
     * the unlock screen is started and false returned.
     */
    public boolean onAutologinChecked(Activity activity, boolean checked) {
        boolean result = checked && ensureUnlocked(activity);
        Prefs.setAutoLogin(activity, result);
        return result;
    }

    public boolean onFingerprintChecked(Activity activity, boolean checked) {
        boolean result = checked && ensureUnlocked(activity);
        Prefs.setFingerprintLogin(activity, result);
        return result;
    }

    private boolean ensureUnlocked(Activity activity) {
        if (KeySafe.getInstance().isUnlocked()) {
            return true;
        }
        KeySafe.getInstance().unlock(activity);
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // State
    // ------------------------------------------------------------------------------------------

    public boolean ignoreAutologinAndFingerprint() {
        return mIgnoreAutologinAndFingerprint;
    }

    public void setIgnoreAutologinAndFingerprint(boolean ignore) {
        mIgnoreAutologinAndFingerprint = ignore;
    }

    public void setBackgroundAutoLoginStarted(boolean started) {
        mBackgroundAutoLoginStarted = started;
    }

    public void setBackgroundFingerprintStarted(boolean started) {
        mBackgroundFingerprintStarted = started;
    }

    public void setLogoutOnFingerprintError(boolean logout) {
        mLogoutOnFingerprintError = logout;
    }

    public void setShowFingerprintOnHomeActivityResume(boolean show) {
        mShowFingerprintOnHomeActivityResume = show;
    }

    public boolean needUseFingerprintLogin() {
        return !mIgnoreAutologinAndFingerprint && Prefs.isFingerprintLogin(context())
                && Fingerprint.instance().isEnabled() && hasSavedCredentials();
    }

    private boolean needUseAutoLogin() {
        return !mIgnoreAutologinAndFingerprint && Prefs.isAutoLogin(context()) && hasSavedCredentials();
    }

    public boolean willAutologinStarted() {
        return !mBackgroundAutoLoginStarted && !Authorize.instance().isLoggedIn() && needUseAutoLogin();
    }

    public boolean willFingerprintLoginStarted() {
        return !mBackgroundFingerprintStarted && !Authorize.instance().isLoggedIn() && needUseFingerprintLogin();
    }

    // ------------------------------------------------------------------------------------------
    // Login
    // ------------------------------------------------------------------------------------------

    /**
     * Starts the background login with the saved credentials: by fingerprint when that is wanted
     * (not when autoLoginOnly), else by auto-login. Each way starts once until its started flag is
     * reset.
     *
     * @return true when a login was started or is already running
     */
    public boolean startTryBackgroundLogin(FragmentActivity activity, boolean autoLoginOnly) {
        if (isAutologinExecuting.get()) {
            return true;
        }
        if (Authorize.instance().isLoggedIn()) {
            return false;
        }
        if (!autoLoginOnly && activity instanceof HomeActivity && willFingerprintLoginStarted()) {
            mBackgroundFingerprintStarted = true;
            showFingerprintDialogFragment((HomeActivity) activity);
            return true;
        }
        if (willAutologinStarted()) {
            mBackgroundAutoLoginStarted = true;
            Tuple.AB<String, String> credentials = getInMemoryCredentials();
            login(credentials.a, credentials.b);
            return true;
        }
        return false;
    }

    private void login(final String userName, final String password) {
        isAutologinExecuting.set(true);
        for (Listener listener : mListeners) {
            listener.onAutologinStarted();
        }
        new AsyncTaskCoroutine<Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return Authorize.instance().login(userName, password);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                isAutologinExecuting.set(false);
                // A login waiting for the terms and conditions goes on in AuthorizeTACDialog,
                // whose accept finishes it and tells the listeners.
                Activity activity = AppHelper.getInstance().getCurrentActivity();
                if (!success && Authorize.instance().isWorkflowPending() && activity instanceof FragmentActivity) {
                    new AuthorizeTACDialog().show(((FragmentActivity) activity).getSupportFragmentManager(), AuthorizeTACDialog.class.getName());
                    return;
                }
                for (Listener listener : mListeners) {
                    if (success) {
                        listener.onAutologinSuccess();
                    } else {
                        listener.onAutologinFail();
                    }
                }
                Authorize.instance().onPostExecuteLogin();
            }
        }.execute();
    }

    /**
     * Shows the fingerprint dialog; a recognised finger logs in with the saved credentials.
     */
    public void showFingerprintDialogFragment(final HomeActivity activity) {
        final FingerprintIdentifierDialogFragment fragment = new FingerprintIdentifierDialogFragment();
        fragment.setListener(new FingerprintIdentifierDialogFragment.Listener() {
            @Override
            public void onAuthenticationSuccess() {
                mLogoutOnFingerprintError = false;
                Tuple.AB<String, String> credentials = getInMemoryCredentials();
                if (credentials == null) {
                    onAuthenticationError(FingerprintIdentifierDialogFragment.ERROR_CANCELLED_BY_USER);
                    return;
                }
                for (Listener listener : mListeners) {
                    listener.onFingerprintAuthenticationSuccess(credentials);
                }
                login(credentials.a, credentials.b);
            }

            @Override
            public void onAuthenticationError(int lastErrorId) {
                for (Listener listener : mListeners) {
                    listener.onFingerprintAuthenticationFail();
                }
                if (mLogoutOnFingerprintError) {
                    mLogoutOnFingerprintError = false;
                    Authorize.instance().logout(activity, false);
                }
            }
        });
        fragment.show(activity);
    }

    public void onResumeFingerprintFragment() {
        for (Listener listener : mListeners) {
            listener.onFingerprintDialogResumed();
        }
    }

    /**
     * An activity resumed while a background login runs counts as logged out until it ends.
     */
    public void onResumeActivity() {
        if (isAutologinExecuting.get()) {
            for (Listener listener : mListeners) {
                listener.onAutologinStarted();
            }
        }
    }

    public void onResumeHomeActivity(HomeActivity activity) {
        if (mShowFingerprintOnHomeActivityResume) {
            mShowFingerprintOnHomeActivityResume = false;
            if (needUseFingerprintLogin()) {
                showFingerprintDialogFragment(activity);
            }
        }
    }
}
