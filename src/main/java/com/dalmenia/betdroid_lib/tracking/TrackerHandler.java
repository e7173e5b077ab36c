/*
 * A lazily created singleton that rebuilds the list of enabled AppTrackers on every call and
 * forwards the call to each one in list order. Whether a tracker is on comes from the
 * TrackerConfig held by AppConfig when it names that tracker; the answer is then saved through
 * TrackerUtils, and the saved value decides while the config is absent or silent. With no tracker
 * on, every forwarding method does nothing and getTrackingId returns null.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.TrackerConfig;
import com.dalmenia.betdroid_lib.prefs.TrackerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each tracking call to the AppTrackers that are switched on. A tracker is on when the
 * remote TrackerConfig says so; the last known state is kept in TrackerUtils for the time before
 * the config arrives.
 */
public class TrackerHandler {

    private static TrackerHandler instance;

    /**
     * Created on the first call; the constructor is private, so this is the only instance.
     */
    public static TrackerHandler getInstance() {
        if (instance == null) {
            instance = new TrackerHandler();
        }
        return instance;
    }

    private TrackerHandler() {
    }

    private List<AppTracker> trackers() {
        // Built fresh each time, so a config change applies to the next call without a restart;
        // BWIN_OTHER_LEVELS is the only tracker this list can hold.
        List<AppTracker> trackers = new ArrayList<>();
        if (isEnabled(TrackerType.BWIN_OTHER_LEVELS, TrackerUtils.PREF_KEY_BWIN_OTHER_LEVELS)) {
            trackers.add(BwinOtherLevelsTracker.getInstance());
        }
        return trackers;
    }

    private boolean isEnabled(TrackerType type, String prefKey) {
        Context context = BetdroidApplication.instance();
        TrackerConfig config = AppConfig.instance().getTrackerConfig();
        // The config decides only when it has an entry for this type; a null config, a null map or
        // a missing key falls through to the saved status.
        if (config != null && config.getTrackers() != null && config.getTrackers().containsKey(type)) {
            // A null value in the map counts as off, because only Boolean.TRUE matches.
            boolean enabled = Boolean.TRUE.equals(config.getTrackers().get(type));
            // Saved as 1 or 0 so a later start without a config keeps the same choice.
            TrackerUtils.updateTrackerStatus(context, prefKey, enabled ? 1 : 0);
            return enabled;
        }
        // -1 is the default when nothing was ever saved; only a saved 1 turns the tracker on, so a
        // fresh install with no config tracks nothing.
        return TrackerUtils.getTrackerStatus(context, prefKey, -1) == 1;
    }

    public void init() {
        for (AppTracker tracker : trackers()) {
            // Each tracker is initialised with the application instance, not an activity.
            tracker.init(BetdroidApplication.instance());
        }
    }

    public void sendOpenEvent() {
        for (AppTracker tracker : trackers()) {
            tracker.sendOpenEvent();
        }
    }

    public void registerCountryCode() {
        for (AppTracker tracker : trackers()) {
            tracker.registerCountryCode();
        }
    }

    public void updateLanguage() {
        for (AppTracker tracker : trackers()) {
            tracker.updateLanguage();
        }
    }

    public void registerDeviceWithToken(String token) {
        for (AppTracker tracker : trackers()) {
            tracker.registerDeviceWithToken(token);
        }
    }

    public void unRegisterDeviceWithToken(String token) {
        for (AppTracker tracker : trackers()) {
            tracker.unRegisterDeviceWithToken(token);
        }
    }

    public void registerIntent(Intent intent) {
        for (AppTracker tracker : trackers()) {
            tracker.registerIntent(intent);
        }
    }

    public void registerActivityOnResume(Activity activity) {
        for (AppTracker tracker : trackers()) {
            tracker.registerActivityOnResume(activity);
        }
    }

    public void registerActivityOnPause(Activity activity) {
        for (AppTracker tracker : trackers()) {
            tracker.registerActivityOnPause(activity);
        }
    }

    public void sendNotificationClickEvent(String campaignId) {
        for (AppTracker tracker : trackers()) {
            tracker.sendNotificationClickEvent(campaignId);
        }
    }

    public void sendBrowseEvent(String pageName) {
        for (AppTracker tracker : trackers()) {
            // Called by Tracker.trackPage for every tracked page.
            tracker.sendBrowseEvent(pageName);
        }
    }

    public void sendMiniGameEvent(String event, Bundle bundle) {
        for (AppTracker tracker : trackers()) {
            // Called by Tracker.handleSliderGameEvent, even before Tracker.init.
            tracker.sendMiniGameEvent(event, bundle);
        }
    }

    public void sendRegistrationEvent(int accountId) {
        for (AppTracker tracker : trackers()) {
            tracker.sendRegistrationEvent(accountId);
        }
    }

    public void sendSuccessfulDepositEvent(double amount, String currency, String paymentMethod, boolean isFirstDeposit) {
        for (AppTracker tracker : trackers()) {
            tracker.sendSuccessfulDepositEvent(amount, currency, paymentMethod, isFirstDeposit);
        }
    }

    public void trackSuccessBetPlacement(Object betPlacement) {
        for (AppTracker tracker : trackers()) {
            // The bet placement is passed on as a plain Object; each tracker receives the same
            // reference.
            tracker.trackSuccessBetPlacement(betPlacement);
        }
    }

    public void sendBetConfirmationEvent(Object betConfirmation) {
        for (AppTracker tracker : trackers()) {
            tracker.sendBetConfirmationEvent(betConfirmation);
        }
    }

    public void sendAddBetToBetSlipEvent(Object betSlipResult) {
        for (AppTracker tracker : trackers()) {
            tracker.sendAddBetToBetSlipEvent(betSlipResult);
        }
    }

    public void setHasLoggedInTag(boolean hasLoggedIn) {
        for (AppTracker tracker : trackers()) {
            tracker.setHasLoggedInTag(hasLoggedIn);
        }
    }

    public void setLastLoginDateTag(long timeStamp) {
        for (AppTracker tracker : trackers()) {
            tracker.setLastLoginDateTag(timeStamp);
        }
    }

    public void setLastRegistrationDateTag(long timeStamp) {
        for (AppTracker tracker : trackers()) {
            tracker.setLastRegistrationDateTag(timeStamp);
        }
    }

    public void setLastSessionCloseBalanceTag(double balance) {
        for (AppTracker tracker : trackers()) {
            // Reached from Tracker.handleSessionCloseBalance with the balance amount.
            tracker.setLastSessionCloseBalanceTag(balance);
        }
    }

    public void setTrackingId(String trackingId) {
        for (AppTracker tracker : trackers()) {
            tracker.setTrackingId(trackingId);
        }
    }

    /**
     * The id of the first tracker that has one, else null.
     */
    public String getTrackingId() {
        // Trackers are asked in list order and the first non-null id wins; getTrackingId is called
        // twice on that tracker, once to test and once to return.
        for (AppTracker tracker : trackers()) {
            if (tracker.getTrackingId() != null) {
                return tracker.getTrackingId();
            }
        }
        return null;
    }
}
