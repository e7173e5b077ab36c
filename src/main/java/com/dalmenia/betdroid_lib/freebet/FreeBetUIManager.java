/*
 * Ties freebet polling and on-screen refresh to the HomeActivity lifecycle. A repeating timer,
 * every minute normally and every 10 seconds while the overview is open, runs FreebetUpdateTask
 * and writes the result into the FreebetStorage shared through the application. Storage changes
 * call back here, which refreshes the menu and posts a ListUpdateEvent. The activity is held
 * weakly and every update is gated on the activity being alive and resumed. onActivityResume and
 * onActivityPause must be called in pairs, since they start and stop the timer and add and remove
 * the storage listener.
 */
package com.dalmenia.betdroid_lib.freebet;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.eventbus.ListUpdateEvent;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.HandlerBasedTimer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Class for working with freebets from the UI.
 *
 */
public class FreeBetUIManager implements FreebetStorageChangeListener {

    private static final int FREEBETS_UPDATE_INTERVAL_MS = 60000; // 1 minute
    private static final int FREEBET_UPDATE_INTERVAL_MS = 10000; // 10 seconds

    private BetdroidApplication application;
    private WeakReference<HomeActivity> activity;
    private boolean activityActive;
    private FreebetStorage freebetStorage;
    /**
     * When updates are not allowed (feature off, activity gone or paused, or session invalid) the
     * tick clears storage instead, so stale freebets disappear.
     */
    private HandlerBasedTimer updateTimer = new HandlerBasedTimer(FREEBETS_UPDATE_INTERVAL_MS, new Runnable() {
        @Override
        public void run() {
            if (isFreebetUpdateAllowed()) {
                updateFreeBets();
            } else {
                freebetStorage.clear();
            }
        }
    });
    private boolean mOverviewWasShown = false;
    private boolean mOverviewOpen = false;

    /**
     * The storage belongs to the application, so it outlives this manager and the activity.
     */
    public FreeBetUIManager(HomeActivity activity) {
        this.application = (BetdroidApplication) activity.getApplication();
        this.activity = new WeakReference<>(activity);
        this.freebetStorage = application.getFreebetStorage();
    }

    // ---------------------------------------------------------- //
    // ------------------ Home Activity events ------------------ //
    // ---------------------------------------------------------- //

    /**
     * Operations (should be called from an activity when it become active).
     */
    public void onActivityResume() {
        // Set before updateFreeBetViews, which checks this flag and would otherwise skip the
        // refresh.
        activityActive = true;

        updateFreeBetViews();
        startUpdateTimer();

        // Paired with removeChangeListener in onActivityPause so a paused activity receives no
        // storage callbacks.
        freebetStorage.addChangeListener(this);
    }

    /**
     * Operations (should be called from an activity when it become not active).
     */
    public void onActivityPause() {
        activityActive = false;

        stopUpdateTimer();

        freebetStorage.removeChangeListener(this);
    }

    /**
     * Operations (should be called from an activity after login).
     */
    public void onLogin() {
        // Resetting the flag lets the menu badge count freebets again for the new session.
        mOverviewWasShown = false;
        updateFreeBetViews();
        startUpdateTimer();
    }

    /**
     * Operations (should be called from an activity after logout).
     */
    public void onLogout() {
        mOverviewWasShown = false;
        // The timer is stopped before the views refresh so no further fetches run for the
        // logged-out user.
        stopUpdateTimer();
        updateFreeBetViews();
    }

    @Override
    public void onFreebetStorageChange() {
        updateFreeBetViews();
    }

    // ------------------------------------------------- //
    // ------------------ Timer handler ----------------- //
    // ------------------------------------------------- //

    private void startUpdateTimer() {
        // Stopping first means a repeated start never leaves two schedules running.
        stopUpdateTimer();
        updateTimer.start(false);
    }

    private void stopUpdateTimer() {
        updateTimer.stop();
    }

    // --------------------------------------- //
    // ----------------- Server ---------------//
    // --------------------------------------- //

    /**
     * Performs freebet's update asynchronously.
     */
    public void updateFreeBets() {
        FreebetUpdateTask freebetUpdateTask = new FreebetUpdateTask() {
            @Override
            protected void onPostExecute(final List<FreeBet> freeBets) {
                // Re-checked after the asynchronous fetch because the activity may have paused or
                // the session may have ended while it ran.
                if (!isFreebetUpdateAllowed()) {
                    freebetStorage.clear();
                } else {
                    freebetStorage.update(freeBets);
                }
            }
        };
        freebetUpdateTask.execute();
    }

    // ---------------------------------------- //
    // ----------------- Update UI ------------ //
    // ---------------------------------------- //

    private void updateFreeBetViews() {
        // Skipped when the activity was collected or is paused, since there is no visible menu to
        // update.
        if (isFreebetViewsUpdateAllowed()) {
            activity.get().updateApplicationMenu();
            application.getEventBus().sendEvent(new ListUpdateEvent());
        }
    }

    // -------------------------------------------- //
    // ------------------ getCount ---------------- //
    // -------------------------------------------- //

    public int getCountForMenuBadge() {
        // Shows the stored count only while the overview is closed, it has not been shown since
        // the last login or logout, and the user is logged in; otherwise it returns 0.
        boolean shouldShow = !mOverviewOpen && !mOverviewWasShown && activity.get().isLoggedIn();
        return shouldShow ? freebetStorage.getCount() : 0;
    }

    // --------------------------------------- //
    // ------------------ utils -------------- //
    // --------------------------------------- //

    private boolean isFreebetUpdateAllowed() {
        // All four conditions must hold; this gates both the timer tick and the result of each
        // fetch.
        return AppConfig.instance().getFeaturesConfig().isEnableFreeBets() &&
                activity.get() != null &&
                activityActive &&
                Session.instance().isValid();
    }

    private boolean isFreebetViewsUpdateAllowed() {
        return activity.get() != null &&
                activityActive;
    }

    // --------------------------------------- //
    // ------------------ extras -------------- //
    // --------------------------------------- //

    public void onResumeOverview() {
        // Marking the overview as shown keeps the badge at 0 until the next login or logout, and
        // the timer switches to the 10-second interval.
        mOverviewOpen = true;
        mOverviewWasShown = true;
        updateTimer.setInterval(FREEBET_UPDATE_INTERVAL_MS, true);
    }

    public void onPauseOverview() {
        mOverviewOpen = false;
        // Restores the one-minute interval, but mOverviewWasShown stays true.
        updateTimer.setInterval(FREEBETS_UPDATE_INTERVAL_MS, false);
    }
}
