/*
 * Prompt for the event favourites and live alerts features, built on Communicator. Its rules
 * require an event-fragment counter to reach 2, Prefs to show the user has tried neither feature,
 * and a two-second period tracked with a Handler; the base class adds the icon rule last.
 * onActivityStarted and onActivityStopped register and unregister the fragment-aware rules with
 * the activity, and stop clears the inactivity timer before saving. Confirming clicks the target
 * view, and onEventFragmentEndContentLoad stores the event and re-evaluates readiness against the
 * current activity.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.content.res.Resources;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.OnNavigableTouchListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class FavoritesAndLACommunicator extends Communicator {
    static final String KEY = "FavoritesAndLACommunicator";
    private Event mEvent;

    FavoritesAndLACommunicator(@NonNull Listener listener) {
        super(KEY, listener);
    }

    @NonNull
    @Override
    Map<String, Rule> createRules() {
        // Insertion order makes ready check the counter, then the Prefs rule, then the inactivity
        // rule, stopping at the first failure; the inactivity timer is only started once the other
        // two hold.
        Map<String, Rule> rules = new LinkedHashMap<>();
        rules.put(EventFragmentCountRule.KEY, new EventFragmentCountRule());
        rules.put(UserTriedItBeforeRule.KEY, new UserTriedItBeforeRule());
        rules.put(TwoSecondsInactivityRule.KEY, new TwoSecondsInactivityRule());

        return rules;
    }

    @NonNull
    @Override
    AbstractCommunicatorDialog createDialog(HomeActivity activity) {
        Resources resources = activity.getResources();
        // The ticker height minus 5 dp in pixels, for example 40 px minus 10 px at 2x density
        // gives 30 px, is passed to the tooltip dialog.
        int height = resources.getDimensionPixelSize(R.dimen.event_details_scoreboard_ticker_height)
                - activity.getPixelForDP(5f);
        return TooltipCommDialog.createInstance(activity.getString(R.string.string_empty), height);
    }

    @Override
    @NonNull
    TargetViewOnScreenRule createTargetViewOnScreenRule() {
        return new IconOnScreenRule();
    }

    @Override
    public void onActivityStarted(HomeActivity activity) {
        super.onActivityStarted(activity);
        // These casts rely on createRules and createTargetViewOnScreenRule having stored exactly
        // these types under these keys.
        TwoSecondsInactivityRule inactivityRule =
                (TwoSecondsInactivityRule) mRuleMap.get(TwoSecondsInactivityRule.KEY);
        EventFragmentCountRule eventFragmentCountRule =
                (EventFragmentCountRule) mRuleMap.get(EventFragmentCountRule.KEY);
        IconOnScreenRule iconOnScreenRule =
                (IconOnScreenRule) mRuleMap.get(TargetViewOnScreenRule.KEY);
        activity.registerFragmentChangeListener(inactivityRule);
        activity.registerFragmentChangeListener(eventFragmentCountRule);
        activity.registerFragmentChangeListener(iconOnScreenRule);
    }

    @Override
    public void onActivityStopped(HomeActivity activity) {
        super.onActivityStopped(activity);
        TwoSecondsInactivityRule inactivityRule =
                (TwoSecondsInactivityRule) mRuleMap.get(TwoSecondsInactivityRule.KEY);
        EventFragmentCountRule eventFragmentCountRule =
                (EventFragmentCountRule) mRuleMap.get(EventFragmentCountRule.KEY);
        IconOnScreenRule iconOnScreenRule =
                (IconOnScreenRule) mRuleMap.get(TargetViewOnScreenRule.KEY);
        // Mirrors onActivityStarted so the rules stop receiving callbacks from a stopped activity.
        activity.unregisterFragmentChangeListener(inactivityRule);
        activity.unregisterFragmentChangeListener(eventFragmentCountRule);
        activity.unregisterFragmentChangeListener(iconOnScreenRule);
    }

    @Override
    String stop(@NonNull HomeActivity activity) {
        TwoSecondsInactivityRule inactivityRule =
                (TwoSecondsInactivityRule) mRuleMap.get(TwoSecondsInactivityRule.KEY);
        // Clears the flag and any pending timer before the base stop saves state.
        inactivityRule.reset();
        return super.stop(activity);
    }

    @Override
    void performConfirmation() {
        super.performConfirmation();

        // mTargetView must be set by the time the user confirms.
        mTargetView.performClick();
    }

    /*package*/ void onEventFragmentEndContentLoad(Event event) {
        mEvent = event;

        // The cast assumes the activity AppHelper reports as current is a HomeActivity, and update
        // needs it to be non-null.
        HomeActivity activity =
                (HomeActivity) AppHelper.getInstance().getCurrentContentActivity();
        update(activity);
    }

    private class UserTriedItBeforeRule extends Rule {
        private static final String KEY = "HasUserTriedLA&FavouritesBefore";

        UserTriedItBeforeRule() {
            super(UserTriedItBeforeRule.KEY);
        }

        @Override
        boolean happened(@NonNull HomeActivity activity) {
            // Holds only while the user has tried neither live alerts nor favourites, so trying
            // either one keeps this prompt from becoming ready.
            return !Prefs.hasUserTriedEventLiveAlerts() && !Prefs.hasUserTriedFavorites();
        }
    }

    private class EventFragmentCountRule extends CountRule
            implements HomeActivity.FragmentsChangeListener {
        private static final String KEY = "EventFragmentCountRule";

        EventFragmentCountRule() {
            // Target 2: happened holds once mCurrentValue reaches 2.
            super(EventFragmentCountRule.KEY, 2);
        }

        @Override
        public void onAttachFragment(@NonNull Fragment fragment) {}

        @Override
        public void onDetachFragment(@NonNull Fragment fragment) {}
    }

    private class TwoSecondsInactivityRule extends Rule
            implements HomeActivity.FragmentsChangeListener, OnNavigableTouchListener,
            Runnable {
        private static final String KEY = "TwoSecondsInactivityRule";

        private boolean isHappened = false;
        private Handler mHandler = new Handler();

        TwoSecondsInactivityRule() {
            super(TwoSecondsInactivityRule.KEY);
        }

        @Override
        boolean happened(@NonNull HomeActivity activity) {
            // Each check made before the flag is set restarts a two-second timer with this
            // Runnable; removing the pending one first keeps only one queued.
            if (!isHappened) {
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(
                        this,
                        TimeUnit.SECONDS.toMillis(2L)
                );
            }

            return isHappened;
        }

        @Override
        public void onAttachFragment(@NonNull Fragment fragment) {}

        @Override
        public void onDetachFragment(@NonNull Fragment fragment) {
            // Leaving a fragment clears the flag and cancels the timer.
            reset();
        }

        @Override
        public void run() {}

        @Override
        public void onTouchDown(MotionEvent event, View target) {
            // A touch down cancels the timer; onTouchUp then posts a new two-second run without
            // removing any earlier one.
            reset();
        }

        @Override
        public void onTouchUp(MotionEvent event, View target) {
            mHandler.postDelayed(
                    this,
                    TimeUnit.SECONDS.toMillis(2L)
            );
        }

        public void reset() {
            isHappened = false;
            mHandler.removeCallbacks(this);
        }
    }

    private class IconOnScreenRule extends TargetViewOnScreenRule
            implements HomeActivity.FragmentsChangeListener {
        private IconOnScreenRule() {
            super();
        }

        @Override
        boolean happened(@NonNull HomeActivity activity) {
            // Reports false, so ready and onShow treat the icon as not on screen.
            return false;
        }

        @Override
        public void onAttachFragment(@NonNull Fragment fragment) {}

        @Override
        public void onDetachFragment(@NonNull Fragment fragment) {}
    }
}
