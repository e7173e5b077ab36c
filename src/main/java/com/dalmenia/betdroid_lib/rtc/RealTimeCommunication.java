/*
 * Coordinates the tutorial communicators for HomeActivity. It watches activity lifecycle callbacks
 * and a set of blocking flags (splash, main tutorial, dialogs, notifications, menu, slider, video,
 * screen lock); only when none is set does the posted run() mark itself active and start every
 * communicator in insertion order. Any blocker, or a pause, calls deactivate(), which stops all
 * communicators and saves the strings they return to default SharedPreferences. The constructor
 * reads those back and hands each JSON entry to the communicator named in its communicator field.
 * Ready communicators are queued and shown only when no communicator is in state 6.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.ui.InAppNotificationManager;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.view.gameresult.GameResultView;
import com.dalmenia.slidergamelib.SliderGameScrollListener;
import com.slidingmenu.lib.SlidingMenu;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class RealTimeCommunication implements Runnable, Application.ActivityLifecycleCallbacks,
        InAppNotificationManager.NotificationStateListener, SlidingMenu.OnOpenListener,
        SlidingMenu.OnClosedListener, SliderGameScrollListener, Communicator.Listener {

    private static final String TAG = "RealTimeCommunication";

    /**
     * Replaced by each newly created HomeActivity and cleared when that instance is destroyed.
     * Every lifecycle callback compares against it by identity.
     */
    private HomeActivity mHomeActivity;

    private boolean mActive = false;
    private boolean mRegistered = false;
    private boolean mScreenLockViewOpened = false;
    /**
     * mWillShowMainTutorial and mSplashOpen start true and are left alone by resetFlags(). They
     * survive activity re-creation and are cleared only by onCloseMainTutorial() and
     * onShowContent().
     */
    private boolean mWillShowMainTutorial = true;
    private boolean mVideoFullScreenOn = false;
    private boolean mNotificationOpen = false;
    private boolean mSliderPromotion = false;
    private boolean mSplashOpen = true;
    private boolean mDialogOpen = false;
    private boolean mSliderOpen = false;
    private boolean mMenuOpen = false;

    /**
     * Insertion order fixes the order of start, stop, registration and the hasShowingTutorial
     * scan. A second communicator with the same key would replace the first.
     */
    private final Map<String, Communicator> mCommunicators = new LinkedHashMap<>();

    private void resetFlags() {
        mActive = false;
        mScreenLockViewOpened = false;
        mVideoFullScreenOn = false;
        mNotificationOpen = false;
        mSliderPromotion = false;
        mDialogOpen = false;
        mMenuOpen = false;
        mSliderOpen = false;
    }

    private void add(Communicator communicator) {
        mCommunicators.put(communicator.getKey(), communicator);
    }

    @UiThread
    private void registration() {
        // Guarded because both onActivityStarted and onShowContent call this, and listeners would
        // otherwise be added twice.
        if (mRegistered) {
            return;
        }
        mHomeActivity.addSliderScrollListener(this);
        mHomeActivity.getInAppNotificationUiManager().addStateListener(this);
        for (Communicator communicator : mCommunicators.values()) {
            if (!communicator.resolved()) {
                communicator.onActivityStarted(mHomeActivity);
            }
        }
        mRegistered = true;
    }

    @UiThread
    private void deregistration() {
        if (!mRegistered) {
            return;
        }
        mHomeActivity.removeSliderScrollListener(this);
        mHomeActivity.getInAppNotificationUiManager().removeStateListener(this);
        for (Communicator communicator : mCommunicators.values()) {
            if (!communicator.resolved()) {
                communicator.onActivityStopped(mHomeActivity);
            }
        }
        mRegistered = false;
    }

    private void activate() {
        if (mActive) {
            return;
        }
        if (mHomeActivity != null) {
            // Activation is deferred to run() on the task handler. mActive is not set here, so
            // several posts may be queued, and run() ignores all after the first one that
            // succeeds.
            mHomeActivity.getTaskHandler().post(this);
        }
    }

    private void deactivate() {
        if (!mActive) {
            return;
        }
        mActive = false;
        if (mHomeActivity != null) {
            // Removing the posted run() keeps a pending activation from firing after a blocker or
            // pause has appeared.
            mHomeActivity.getTaskHandler().removeCallbacks(this);
            // we have to remove all not-shown tutorials
            mShowingQueue.clear();
            // Each stop() result becomes one entry, and equal strings collapse in the set. apply()
            // writes asynchronously and replaces the set saved before.
            Set<String> nextTimeRefs = new HashSet<>();
            for (Communicator communicator : mCommunicators.values()) {
                nextTimeRefs.add(communicator.stop(mHomeActivity));
            }
            PreferenceManager.getDefaultSharedPreferences(mHomeActivity).edit().
                    putStringSet("RealTimeCommunication", nextTimeRefs).apply();
        }
    }

    @Override
    public void run() {
        if (mActive) {
            return;
        }
        // Every blocker must be clear. For example, with splash and main tutorial closed but the
        // menu open, mActive stays false and nothing starts until onClosed() calls activate()
        // again.
        mActive = mHomeActivity != null
                && mHomeActivity.isActive()
                && !mScreenLockViewOpened
                && !mWillShowMainTutorial
                && !mVideoFullScreenOn
                && !mNotificationOpen
                && !mSliderPromotion
                && !mSplashOpen
                && !mDialogOpen
                && !mMenuOpen
                && !mSliderOpen
        ;

        if (mActive) {
            for (Communicator communicator : mCommunicators.values()) {
                communicator.start(mHomeActivity);
            }
        }
    }

    public RealTimeCommunication(@NonNull Application application) {
        add(new LiveCommunicator(this));
        add(new QuickBetCommunicator(this));
        add(new SliderGameCommunicator(this));
        add(new MoreOptionsCommunicator(this));
        add(new FavoritesAndLACommunicator(this));
        add(new LeagueOverviewLACommunicator(this));

        // Entries without a communicator field, or with an unknown key, are skipped. The first
        // malformed entry throws JSONException, which ends the loop and leaves later entries
        // unparsed.
        Set<String> nextTimeRefs = PreferenceManager.getDefaultSharedPreferences(application).getStringSet("RealTimeCommunication", null);
        if (nextTimeRefs != null && !nextTimeRefs.isEmpty()) {
            try {
                for (String nextTimeRef : nextTimeRefs) {
                    JSONObject object = new JSONObject(nextTimeRef);
                    if (object.has("communicator")) {
                        String key = object.getString("communicator");
                        if (mCommunicators.containsKey(key))
                            mCommunicators.get(key).parse(object.toString());
                    }
                }
            } catch (JSONException e) {
                // nothing to do
            }
        }

        // Registered on the application, so the callbacks below see every activity and each one
        // filters on HomeActivity.
        application.registerActivityLifecycleCallbacks(this);
    }

    //region ActivityLifecycleCallbacks Implementation

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof HomeActivity) {
            mHomeActivity = (HomeActivity) activity;
            // Only the transient flags are cleared; mRegistered, mSplashOpen and
            // mWillShowMainTutorial keep their values.
            resetFlags();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While the splash is open these callbacks do nothing; onShowContent() performs the
        // registration and activation they skip.
        if (mHomeActivity == activity && !mSplashOpen) {
            registration();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mHomeActivity == activity && !mSplashOpen) {
            activate();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mHomeActivity == activity && !mSplashOpen) {
            deactivate();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mHomeActivity == activity && !mSplashOpen) {
            deregistration();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // nothing to do
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mHomeActivity == activity) {
            // After this, activate() posts nothing, and later lifecycle callbacks no longer match
            // until a new HomeActivity is created.
            mHomeActivity = null;
        }
    }

    //endregion ActivityLifecycleCallbacks Implementation

    //region Actions

    public void onEventFragmentEndContentLoad(Event event) {
        ((SliderGameCommunicator) mCommunicators.get("SliderGameCommunicator")).onEventFragmentEndContentLoad(event);
        ((FavoritesAndLACommunicator) mCommunicators.get("FavoritesAndLACommunicator")).onEventFragmentEndContentLoad(event);
    }

    public boolean onSelectBet(HomeActivity homeActivity, GameResultView target) {
        QuickBetCommunicator communicator = (QuickBetCommunicator) mCommunicators.get(QuickBetCommunicator.KEY);
        return communicator.onSelectBet(homeActivity, target);
    }

    public void onLongClickBet(HomeActivity homeActivity, View target) {
        QuickBetCommunicator communicator = (QuickBetCommunicator) mCommunicators.get(QuickBetCommunicator.KEY);
        communicator.onLongClickBet(homeActivity, target);
    }

    /**
     * FIFO of communicators waiting to show their tutorial. Cleared on each deactivation that
     * still has an activity.
     */
    private final LinkedList<Communicator> mShowingQueue = new LinkedList<>();

    @Override
    public void onCommunicatorReady(@NonNull Communicator communicator) {
        if (!mActive) {
            return;
        }

        // The new communicator is appended first, so if an older one is still waiting, the older
        // one is shown and the new one waits its turn.
        mShowingQueue.addLast(communicator);
        if (!mShowingQueue.isEmpty() && !hasShowingTutorial()) {
            communicator = mShowingQueue.getFirst();
            mShowingQueue.removeFirstOccurrence(communicator);
            communicator.showTutorial(mHomeActivity);
        }
    }

    @Override
    public void onCloseTutorial(@NonNull Communicator communicator) {
        // The activity is told about the close even when inactive; only the queue handling depends
        // on mActive.
        mHomeActivity.onCloseRTCDialog();
        if (!mActive) {
            return;
        }
        if (!mShowingQueue.isEmpty() && !hasShowingTutorial()) {
            communicator = mShowingQueue.getFirst();
            mShowingQueue.removeFirstOccurrence(communicator);

            // A queued communicator may no longer be ready. It is put into state 2 and the method
            // recurses to try the next head, ending when one is shown or the queue is empty.
            if (communicator.ready(mHomeActivity)) {
                communicator.showTutorial(mHomeActivity);
            } else { // trying to show next tutorial if current doesn't have conditions for that
                communicator.setState(2);
                onCloseTutorial(communicator);
            }
        }
    }

    public boolean hasShowingTutorial() {
        for (Communicator communicator : mCommunicators.values()) {
            // State 6 in any communicator is the only gate that stops the queue from showing
            // another tutorial.
            if (communicator.getState() == 6) {
                return true;
            }
        }
        return false;
    }

    public void onCollapsedStateChanged(boolean collapsed) {
        Communicator sliderGameCommunicator = mCommunicators.get("SliderGameCommunicator");
        if (!sliderGameCommunicator.resolved()) {
            ((SliderGameCommunicator) sliderGameCommunicator).onCollapsedStateChanged(collapsed);
        }
    }

    public void onContentFragmentResume(HomeActivity homeActivity) {
        ((LiveCommunicator) mCommunicators.get("LiveCommunicator")).onContentFragmentResume(homeActivity);
        ((MoreOptionsCommunicator) mCommunicators.get("MoreOptionsCommunicator")).onContentFragmentResume(homeActivity);
        ((QuickBetCommunicator) mCommunicators.get(QuickBetCommunicator.KEY)).onContentFragmentResume(homeActivity);
    }

    public void onContentFragmentPause(HomeActivity homeActivity) {
        ((MoreOptionsCommunicator) mCommunicators.get("MoreOptionsCommunicator")).onContentFragmentPause(homeActivity);
        ((QuickBetCommunicator) mCommunicators.get(QuickBetCommunicator.KEY)).onContentFragmentPause(homeActivity);
    }

    public void onLiveRequested() {
        Communicator communicator = mCommunicators.get("LiveCommunicator");
        if (!communicator.resolved()) {
            communicator.setState(3);
        }
    }

    public void onShowMoreOptionsPopup() {
        // Opening the popup counts as a dialog, so all communicators are stopped before the
        // MoreOptions one is moved to state 3.
        onShowDialog();
        Communicator communicator = mCommunicators.get("MoreOptionsCommunicator");
        if (!communicator.resolved()) {
            communicator.setState(3);
        }
    }

    public void onShowContent(@NonNull HomeActivity homeActivity) {
        mSplashOpen = false;
        // Keeps an activity already captured by onActivityCreated, filling the field only when
        // none was recorded.
        if (mHomeActivity == null) {
            mHomeActivity = homeActivity;
        }
        registration();
        activate();
    }

    public void onCloseMainTutorial() {
        mWillShowMainTutorial = false;
        activate();
    }

    public void onShowDialog() {
        mDialogOpen = true;
        deactivate();
    }

    public void onDismissDialog() {
        mDialogOpen = false;
        activate();
    }

    @Override
    public void onShowNotification() {
        mNotificationOpen = true;
        deactivate();
    }

    @Override
    public void onHideNotification() {
        mNotificationOpen = false;
        activate();
    }

    @Override
    public void onClosed() {
        mMenuOpen = false;
        activate();
    }

    @Override
    public void onOpen() {
        mMenuOpen = true;
        deactivate();
    }

    @Override
    public void onSliderClosed() {
        mSliderOpen = false;
        activate();
    }

    @Override
    public void onSliderOpened(boolean openedContent) {
        mSliderOpen = true;
        deactivate();
    }

    @Override
    public void onSliderStartScrolling() {
        // Scrolling that starts while the slider game communicator is in state 6 is left alone, so
        // that tutorial's own gesture does not deactivate everything. Any other scroll counts as
        // an open slider.
        if (mCommunicators.get("SliderGameCommunicator").getState() != 6) {
            mSliderOpen = true;
            deactivate();
        }
    }

    @Override
    public void onSliderScrolling(int openedContent, float scrollPosition, int diffPixels) {
        // nothing to do
    }

    public void videoFullScreenOn() {
        mVideoFullScreenOn = true;
        deactivate();
    }

    public void videoFullScreenOff() {
        mVideoFullScreenOn = false;
        activate();
    }

    public void onShowScreenLockView() {
        mScreenLockViewOpened = true;
        deactivate();
    }

    public void onHideScreenLockView() {
        mScreenLockViewOpened = false;
        activate();
    }

    public void onWindowFocusChanged(HomeActivity homeActivity, boolean hasFocus) {
    }

    public void onSliderPromotionStart() {
        mSliderPromotion = true;
        deactivate();
    }

    public void onSliderPromotionFinish() {
        mSliderPromotion = false;
        activate();
    }

    //endregion Actions

}
