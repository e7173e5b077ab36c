/*
 * Base activity that tracks lifecycle flags and login state for its subclasses and fans out user
 * interaction, refresh and orientation events. Lifecycle callbacks set the stopped, active and
 * destroyed flags and the application-wide alive flag. onCreate registers with the login and
 * autologin helpers, and onDestroy undoes that registration. Login, logout and autologin callbacks
 * update mLoggedIn; login messages are moved to the UI thread before the protected handle hooks
 * run. Refresh and stopRefresh go to each added fragment that implements Refreshable, and
 * configuration changes are routed to empty orientation hooks that subclasses override.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.LoginListener;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.ui.Refreshable;
import com.dalmenia.betdroid_lib.util.ActivityResultHelper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.slidergamelib.SliderGameActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractActivity extends SliderGameActivity implements Refreshable, LoginListener, AutoLoginHelper.Listener {

    /**
     * Stopped and destroyed start as true, so their getters report true before onStart and
     * onCreate have run.
     */
    private boolean mStopped = true;
    private boolean mActive = false;
    private boolean mDestroyed = true;
    /**
     * Read from Authorize in onCreate and onResume and kept current between them by the login and
     * autologin callbacks; a started autologin counts as logged out until it succeeds.
     */
    private boolean mLoggedIn;

    private Handler mTaskHandler;
    private ViewGroup mRootViewGroup;
    private List<UserInteractionListener> mUserInteractionListeners = new ArrayList<UserInteractionListener>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDestroyed = false;
        mRootViewGroup = (ViewGroup) findViewById(android.R.id.content);
        Authorize.instance().addLoginListener(this);
        AutoLoginHelper.getInstance().registerListener(this);
        mLoggedIn = Authorize.instance().isLoggedIn();
        // The no-argument Handler binds to the looper of the thread running onCreate, so tasks
        // posted through getTaskHandler run on that thread.
        mTaskHandler = new Handler();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStopped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActive = true;
        mDestroyed = false;
        // Every activity extending this class sets the shared alive flag on resume and clears it
        // on pause, so the flag follows whichever of those callbacks came last.
        AppState.applicationAlive.set(true);
        InitializeManager.getInstance().resetReminderDialog();
        mLoggedIn = Authorize.instance().isLoggedIn();
    }

    @Override
    public void onPause() {
        super.onPause();
        mActive = false;
        // Favourites preferences are written each time the activity pauses.
        UserFavourites.updatePreferences();

        AppState.applicationAlive.set(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Authorize.instance().removeLoginListener(this);
        AutoLoginHelper.getInstance().unregisterListener(this);
        mDestroyed = true;
    }

    @CallSuper
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Listeners are called in the order they were added, and one added twice is called twice.
        // A listener must not add or remove listeners from inside this callback, because the loop
        // runs over the live list.
        for (UserInteractionListener listener: mUserInteractionListeners) {
            listener.onUserInteraction(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation values other than these three call no hook.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                onOrientationLandscape();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                onOrientationPortrait();
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                onOrientationUndefined();
                break;
        }
    }

    public void onOrientationLandscape() {
    }

    public void onOrientationPortrait() {
    }

    public void onOrientationUndefined() {
    }

    public final boolean addUserInteractionListener(@NonNull UserInteractionListener listener) {
        return mUserInteractionListeners.add(listener);
    }

    public final boolean removeUserInteractionListener(@NonNull UserInteractionListener listener) {
        return mUserInteractionListeners.remove(listener);
    }

    public final ViewGroup getRootViewGroup() {
        return mRootViewGroup;
    }

    /**
     * Converts density-independent pixels with the current display metrics and truncates toward
     * zero; for example, 3 dp at density 1.5 gives 4.5, which becomes 4.
     */
    public final int getPixelForDP(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public final Handler getTaskHandler() {
        return mTaskHandler;
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        return InitializeManager.getInstance().onCreateDialog(this, id, args);
    }

    final List<Fragment> getActiveFragments() {
        ArrayList<Fragment> activeFragments = new ArrayList<Fragment>();

        // Null entries are skipped, and only fragments currently added to the activity are kept.
        List<Fragment> allFragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : allFragments) {
            if (fragment != null && fragment.isAdded()) {
                activeFragments.add(fragment);
            }
        }
        return activeFragments;
    }

    public final BetdroidApplication getBetdroidApplication() {
        return (BetdroidApplication) getApplication();
    }

    @Override
    public final void refresh() {
        for (Fragment fragment : getActiveFragments()) {
            // Only fragments whose view exists are refreshed, while stopRefresh below reaches
            // every added Refreshable fragment, with or without a view.
            if (fragment instanceof Refreshable && fragment.getView() != null) {
                ((Refreshable) fragment).refresh();
            }
        }
    }

    @Override
    public final void stopRefresh() {
        for (Fragment fragment : getActiveFragments()) {
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).stopRefresh();
            }
        }
    }

    @Override
    public void onAutologinStarted() {
        mLoggedIn = false;
    }

    @Override
    public void onAutologinFail() {
        mLoggedIn = false;
    }

    @Override
    public void onAutologinSuccess() {
        mLoggedIn = true;
    }

    @Override
    public final void receiveLogoutMessage() {
        // The flag change and the hook are posted together to the UI thread, so the flag is
        // written only there, and it is set before the hook runs so subclass code sees the new
        // state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoggedIn = false;
                handleLogoutMessage();
            }
        });
    }

    @Override
    public final void receiveLoginMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoggedIn = true;
                handleLoginMessage();
            }
        });
    }

    @Override
    public final void receiveLoginFailMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoggedIn = false;
                handleLoginFailMessage();
            }
        });
    }

    @Override
    public void onFingerprintAuthenticationSuccess(Tuple.AB<String, String> loginAndPassword) {
    }

    @Override
    public void onFingerprintAuthenticationFail() {
    }

    @Override
    public void onFingerprintDialogResumed() {
    }

    protected void handleLogoutMessage() {
    }

    protected void handleLoginMessage() {
    }

    protected void handleLoginFailMessage() {
    }

    public final boolean isLoggedIn() {
        return mLoggedIn;
    }

    public final boolean isActive() {
        return mActive;
    }

    public final boolean isStopped() {
        return mStopped;
    }

    public final boolean isActivityDestroyed() {
        return mDestroyed;
    }

    @Nullable
    public final Fragment findFragmentByTag(@NonNull String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected final void lockRotate() {
        // Does nothing when landscape is disabled app-wide; otherwise it pins the current
        // orientation while still allowing its sensor-flipped variant.
        if (AppState.isLandscapeOrientationEnabled == false) {
            return;
        }
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    protected final void unlockRotate() {
        if (AppState.isLandscapeOrientationEnabled == false) {
            return;
        }
        // Returns orientation control to the system default, and like lockRotate does nothing when
        // landscape is disabled.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ActivityResultHelper sees each result before the superclass handles it.
        ActivityResultHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callback registered through addUserInteractionListener; it receives the activity, so one
     * listener can serve several activities.
     */
    public interface UserInteractionListener {
        void onUserInteraction(@NonNull AbstractActivity activity);
    }

}
