/*
 * Tracks which activity is on screen and, on each resume, checks whether a session that was logged
 * in has expired, then starts fingerprint login, background auto-login or logout. Every screen
 * type's start, resume, pause and stop callbacks lead into four shared protected methods. These
 * set the current-activity fields and AppState.appHasActiveActivity, so the fields are non-null
 * only between a matching resume and pause, or start and stop. One instance is held statically and
 * must be installed with setInstance, or getInstance returns null. It also holds back a
 * maintenance dialog until a home activity resumes, fetches and broadcasts the balance, and
 * matches urls against a configured block list.
 */
package com.dalmenia.betdroid_lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.AbstractActivityWithAppMenu;
import com.dalmenia.betdroid_lib.ui.activity.AbstractWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.util.Broadcast;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.common_lib.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppHelper {

    /**
     * Whatever setInstance stored, so a subclass instance can stand in for this class; null until
     * setInstance is called.
     */
    private static AppHelper instance;

    /**
     * Set on resume and cleared on pause of any tracked activity, so it is null while none is in
     * the foreground; the lock-screen spinner methods read it.
     */
    protected Activity mCurrentActivity;
    /**
     * Holds only the home content activity, between its resume and pause; the maintenance dialog
     * is shown on it.
     */
    protected HomeActivity mCurrentContentActivity;
    /**
     * Set on start and cleared on stop, so unlike mCurrentActivity it stays set while an activity
     * is paused but not yet stopped.
     */
    protected Activity mCurrentNonStopedActivity;
    private boolean isSwipeBackAvailable = true;
    /**
     * Set when a web activity pauses and cleared at the end of every resume, so checkLoginSession
     * sees true only when the activity paused just before was a web activity.
     */
    private boolean isLastActivityWasWebView = false;

    /**
     * Remembers a maintenance message that could not be shown yet; the next home activity resume
     * retries it.
     */
    private boolean hasMaintenanceMessage;
    /**
     * Private and only ever set to true here, so after the dialog has been shown once, later
     * requests are only recorded in hasMaintenanceMessage.
     */
    private boolean hasDialogOnScreen;

    public static void forceExitFromApp() {
        // The flag is set before the kill so that onResumeActivity, which checks it on every
        // resume, repeats the exit.
        AppState.isForceExitFromApp = true;
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception ignored) {
        }
    }

    public static void setInstance(AppHelper instance) {
        AppHelper.instance = instance;
    }

    public static AppHelper getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;

    }

    public AbstractActivityWithAppMenu getCurrentContentActivity() {
        return mCurrentContentActivity;
    }

    //************************* Content Activity *************************

    public void onStartContentActivity(Activity activity) {
        onStartActivity(activity);
    }

    public void onResumeContentActivity(HomeActivity activity) {
        // A home activity started with the LOGOUT extra set to true is finished and the process is
        // killed.
        if (activity.getIntent().getBooleanExtra("LOGOUT", false)) {
            activity.finish();
            try {
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception ignored) {
            }
        }

        // Recorded before the shared resume so that a maintenance message retried below can be
        // shown on this activity.
        mCurrentContentActivity = activity;

        onResumeActivity(activity);
        if (hasMaintenanceMessage) {
            // Cleared before the retry because tryToShowMaintenanceMessage sets it again when it
            // still cannot show the dialog.
            hasMaintenanceMessage = false;
            tryToShowMaintenanceMessage();
        }
    }

    public void onPauseContentActivity() {
        // Cleared so that tryToShowMaintenanceMessage defers instead of showing a dialog on a
        // paused activity.
        mCurrentContentActivity = null;
        onPauseActivity();
    }

    public void onStopContentActivity() {
        onStopActivity();
    }

    //************************* Preferences Activity *************************

    public void onStartPrefsActivity(Activity activity) {
        onStartActivity(activity);
    }

    public void onResumePrefsActivity(Activity activity) {
        onResumeActivity(activity);
    }

    public void onPausePrefsActivity() {
        onPauseActivity();
    }

    public void onStopPrefsActivity() {
        onStopActivity();
    }

    //************************* Connection Failed Activity *************************

    public void onStartConnectionFailedActivity(Activity activity) {
        onStartActivity(activity);
    }

    public void onResumeConnectionFailedActivity(Activity activity) {
        onResumeActivity(activity);
    }

    public void onPauseConnectionFailedActivity() {
        onPauseActivity();
    }

    public void onStopConnectionFailedActivity() {
        onStopActivity();
    }

    //************************* Web Activity *************************

    public void onStartWebActivity(Activity activity) {
        onStartActivity(activity);
    }

    public void onResumeWebActivity(Activity activity) {
        onResumeActivity(activity);
    }

    public void onPauseWebActivity() {
        onPauseActivity();
        // Set after the shared pause and read by the next resume through checkLoginSession, which
        // then clears it.
        isLastActivityWasWebView = true;
    }

    public void onStopWebActivity() {
        onStopActivity();
    }

    //************************* General Activity *************************

    protected void onStartActivity(Activity activity) {
        mCurrentNonStopedActivity = activity;
    }

    protected void onResumeActivity(Activity activity) {
        // A force exit requested earlier is repeated on any later resume, so no activity stays on
        // screen once exit was requested.
        if (AppState.isForceExitFromApp) {
            forceExitFromApp();
        }

        // When landscape is enabled, the orientation lock is lifted so the activity follows the
        // device; otherwise the activity keeps its requested orientation.
        if (AppState.isLandscapeOrientationEnabled) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Recorded before Session, AutoLoginHelper and checkLoginSession run, so
        // getCurrentActivity already returns this activity while they do.
        mCurrentActivity = activity;
        AppState.appHasActiveActivity.set(true);

        Session.instance().onResumeActivity();
        AutoLoginHelper.getInstance().onResumeActivity();

        checkLoginSession(activity);
        // Reset only after checkLoginSession has read it.
        isLastActivityWasWebView = false;
    }

    /**
     * Checks the login session and initiates the auto-login process if necessary.
     * This method determines whether the current session is valid and, if not, handles the login process
     * depending on the user's preferences and the current state of the application.
     *
     * @param activity The current activity from which the session is checked.
     */
    public void checkLoginSession(Activity activity) {
        // Acts only when the session is invalid and the user had been logged in. Activities that
        // are not FragmentActivity are skipped and wasLoggedIn stays set, so the check runs again
        // on the next resume of a fragment activity.
        if (!Session.instance().isValid() && AppState.wasLoggedIn.get()) {
            // Make sure the activity is a valid FragmentActivity to display fragments.
            if (activity instanceof FragmentActivity) {
                // Handle the case where the current activity is an instance of AbstractWebViewActivity.
                if (activity instanceof AbstractWebViewActivity) {
                    // Restart the HomeActivity with session loss notification.
                    Intent intent = new Intent(activity, getInstance().getHomeActivityClass());
                    // This branch leaves wasLoggedIn set, so when the relaunched home activity
                    // resumes, this method runs again there and takes the else branch.
                    intent.putExtra("session_loss_on_in_app_browser", true);
                    // Start the HomeActivity.
                    activity.startActivity(intent);
                } else {
                    // Reset the wasLoggedIn flag to indicate the session is lost.
                    AppState.wasLoggedIn.set(false);

                    // If the current activity is an instance of HomeActivity, set the session loss flag.
                    boolean isHomeActivity = activity instanceof HomeActivity;
                    // Example: a web activity pauses, then the home activity resumes;
                    // isLastActivityWasWebView is still true, so the home intent gets the
                    // session-loss extra.
                    if (isHomeActivity && isLastActivityWasWebView) {
                        activity.getIntent().putExtra("session_loss_on_in_app_browser", true);
                    }

                    // Check if fingerprint login is required.
                    if (AutoLoginHelper.getInstance().needUseFingerprintLogin()) {
                        Logger.i(Logger.Type.Autologin, "AppHelper.onResumeActivity() logout. Fingerprint authentication will be showed (or after session lost dialog)");
                        // Prepare for fingerprint authentication by resetting relevant flags.
                        AutoLoginHelper.getInstance().setBackgroundFingerprintStarted(false);
                        // The home activity reads the extra on its own intent; any other activity
                        // leaves the prompt to the next home resume.
                        if (isHomeActivity) {
                            // Add an extra to indicate that fingerprint login is needed.
                            activity.getIntent().putExtra("fingerprint_login", true);
                        } else {
                            // Set the flag to show fingerprint login on the next HomeActivity resume.
                            AutoLoginHelper.getInstance().setShowFingerprintOnHomeActivityResume(true);
                        }
                        // Check if we should ignore autologin and fingerprint settings.
                        if (AutoLoginHelper.getInstance().ignoreAutologinAndFingerprint()) {
                            // Logout and do not clear credentials if autologin and fingerprint settings should be ignored.
                            Authorize.instance().logout(activity, false);
                        } else {
                            // Set the flag to indicate that logout should occur if the fingerprint process fails.
                            AutoLoginHelper.getInstance().setLogoutOnFingerprintError(true);
                        }
                    } else {
                        // If no fingerprint authentication is required, attempt background autologin.
                        AutoLoginHelper.getInstance().setBackgroundAutoLoginStarted(false);
                        // Start the background autologin process.
                        if (!AutoLoginHelper.getInstance().startTryBackgroundLogin((FragmentActivity) activity, true)) {
                            // If autologin is not possible, logout with clearing saved credentials.
                            Logger.i(Logger.Type.Autologin, "AppHelper.onResumeActivity() logout with clearing credentials");
                            // When autologin and fingerprint are ignored, the saved credentials
                            // are kept; otherwise they are cleared.
                            boolean clearCredentials  = !AutoLoginHelper.getInstance().ignoreAutologinAndFingerprint();
                            Authorize.instance().logout(activity, clearCredentials);
                        }
                    }
                }
            }
        }
    }

    protected void onPauseActivity() {
        // Cleared on every pause, so the spinner methods and the active-activity flag report
        // nothing while no tracked activity is resumed.
        mCurrentActivity = null;
        AppState.appHasActiveActivity.set(false);
    }


    protected void onStopActivity() {
        mCurrentNonStopedActivity = null;
    }

    public void showLockScreenSpinner() {
        if (mCurrentActivity != null) {
            // The cast requires the resumed activity to be an AbstractActivityWithAppMenu; any
            // other type throws ClassCastException.
            final AbstractActivityWithAppMenu abstractActivityWithAppMenu = (AbstractActivityWithAppMenu) mCurrentActivity;
            abstractActivityWithAppMenu.showScreenLockView();
        }
    }

    public void hideLockScreenSpinner() {
        if (mCurrentActivity != null) {
            final AbstractActivityWithAppMenu abstractActivityWithAppMenu = (AbstractActivityWithAppMenu) mCurrentActivity;
            abstractActivityWithAppMenu.hideScreenLockView();
        }
    }

    /**
     * Overridable so a subclass can send the relaunch in checkLoginSession to a different home
     * screen.
     */
    public Class<?> getHomeActivityClass() {
        return HomeActivity.class;
    }

    public Class getLoginFragmentClass() {
        return LoginFragment.class;
    }

    public void tryToShowMaintenanceMessage() {
        // Example: with no home activity resumed, the message is stored and shown on the next
        // onResumeContentActivity; with one resumed and no dialog yet shown, it is shown at once.
        if (mCurrentContentActivity != null && !hasDialogOnScreen) {
            mCurrentContentActivity.showDialog(InitializeManager.DIALOG_MAINTENANCE_MESSAGE);
            hasDialogOnScreen = true;
        } else {
            hasMaintenanceMessage = true;
        }
    }

    public void setAllowedEarlyPayout(boolean isEarlyPayoutAllowed) {
        AppState.isAllowedEarlyPayout.set(isEarlyPayoutAllowed);
    }

    public static void openLogin(Activity activity, boolean cleanBackStack, boolean playAnimation) {
        // Any activity other than HomeActivity is ignored, so nothing opens.
        if (activity instanceof HomeActivity) {
            HomeActivity ha = (HomeActivity) activity;
            ha.getHomeFManager().openLogin(SlideDirection.DOWN, cleanBackStack, playAnimation);
        }
    }

    /**
     * Replaces the "nl" language parameter and path segment of the url with "en".
     */
    public String fixLangParamForPortal(String url) {
        // Every occurrence is replaced, so "/nl/sports?lang=nl" becomes "/en/sports?lang=en"; a
        // null url is returned as null.
        return url == null ? url : url.replace("lang=nl", "lang=en").replace("/nl/", "/en/");
    }

    public void updateUserBalance() {
        new AsyncTaskCoroutine<Void, Balance>() {

            @Override
            protected Balance doInBackground(Void... params) {
                Balance balance;
                try {
                    // Any failure gives a null balance, which updateBalance then ignores.
                    balance = PosManager.instance().getBalance();
                } catch (Exception e) {
                    balance = null;
                }
                return balance;
            }

            @Override
            protected void onPostExecute(Balance balance) {
                // The result is stored and broadcast before the superclass handling runs.
                updateBalance(balance);
                super.onPostExecute(balance);
            }

        }.execute((Void) null);
    }

    /**
     * Update user balance.
     *
     * @param balance The new user balance.
     */
    public static void updateBalance(Balance balance) {
        // Returns without storing or broadcasting when the fetch failed or no user data is loaded.
        if (balance == null) {
            return;
        }
        final Userdata userData = BetdroidApplication.instance().getUserData();
        if (userData == null) {
            return;
        }
        userData.setBalance(balance);
        // The broadcast payload is the formatted amount first, then the currency.
        CharSequence[] arg = {balance.toAmountString(), balance.getCurrency()};
        Broadcast.sendBroadcast(BetdroidApplication.instance(), Broadcast.Event.MY_BALANCE_UPDATED, arg);
        Tracker.handleMyBalanceUpdated(balance);
    }

    public static boolean isMainThread(Thread thread) {
        // True only for the thread that owns the main looper.
        return Looper.getMainLooper().getThread() == thread;
    }

    public boolean isSwipeBackAvailable() {
        return isSwipeBackAvailable;
    }

    public void setSwipeBackAvailable(boolean swipeBackAvailable) {
        isSwipeBackAvailable = swipeBackAvailable;
    }

    public static String formatTime(Date date) {
        // A new formatter is built on each call rather than sharing a SimpleDateFormat, which is
        // not thread-safe; the output uses the default locale and time zone.
        return new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z").format(date);
    }

    public boolean hasBetDetailsAAMSInfo() {
        // Returns false here; subclasses may override it.
        return false;
    }

    public static boolean isVanillaBlocked(String url) {
        try {
            // Any exception, including a null url, lands in the catch and gives false.
            if (AppConfig.instance().getVanillablockeddataConfig() != null
                    && AppConfig.instance().getVanillablockeddataConfig().getVanillaAppBlockedUrls() != null) {

                for (String blockedUrl : AppConfig.instance().getVanillablockeddataConfig().getVanillaAppBlockedUrls()) {
                    // Empty entries are skipped because every url starts with an empty string and
                    // would match it.
                    if (!TextUtils.isEmpty(blockedUrl)) {
                        // A prefix match, so the entry "/a" blocks "/a", "/a/b" and also "/ab";
                        // the equals test is already covered by startsWith.
                        if (url.equals(blockedUrl) || url.startsWith(blockedUrl)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }
}
