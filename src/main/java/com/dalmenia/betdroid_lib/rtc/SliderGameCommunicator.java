/*
 * Drives a tutorial for the slider game from rules that are re-checked against the current content
 * activity whenever something relevant changes: an event finishes loading, the slider collapses or
 * expands, a login succeeds, or the slider's visibility changes. Activity start and stop add and
 * remove this object as a slider scroll listener and the visibility rule as a visibility listener,
 * so the two calls must come in pairs. While getState() returns 6, a rule that no longer holds
 * hides the tutorial instead of being re-checked.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.LoginListener;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.slidergamelib.SliderGameScrollListener;
import com.dalmenia.slidergamelib.SliderGameView;

import java.util.LinkedHashMap;
import java.util.Map;

class SliderGameCommunicator extends Communicator implements SliderGameScrollListener {
    static final String KEY = "SliderGameCommunicator";

    private SliderViewStateRule mSliderViewStateRule;
    private EventDetailsRule mEventDetailsRule;
    private LoginCountRule mLoginCountRule;

    private Event mEvent;

    SliderGameCommunicator(@NonNull Listener listener) {
        super(KEY, listener);
    }

    @Override
    @NonNull
    Map<String, Rule> createRules() {
        // A LinkedHashMap keeps these three rules in insertion order; the fields keep the same
        // instances so callbacks can reach them without a lookup.
        Map<String, Rule> ruleMap = new LinkedHashMap<>();
        mSliderViewStateRule = new SliderViewStateRule();
        mEventDetailsRule = new EventDetailsRule();
        mLoginCountRule = new LoginCountRule();
        ruleMap.put(mSliderViewStateRule.mKey, mSliderViewStateRule);
        ruleMap.put(mEventDetailsRule.mKey, mEventDetailsRule);
        ruleMap.put(mLoginCountRule.mKey, mLoginCountRule);
        return ruleMap;
    }

    @Override
    @NonNull
    AbstractCommunicatorDialog createDialog(HomeActivity activity) {
        return new SliderGameCommDialog();
    }

    @Override
    @NonNull
    TargetViewOnScreenRule createTargetViewOnScreenRule() {
        return new TargetViewOnScreenRule();
    }

    @Override
    public void onActivityStarted(HomeActivity activity) {
        super.onActivityStarted(activity);
        activity.addSliderScrollListener(this);
        // The cast expects mRuleMap to hold this class's inner TargetViewOnScreenRule under that
        // key; any other type there throws ClassCastException.
        activity.getSliderGameView().addVisibilityListener((TargetViewOnScreenRule) mRuleMap
                .get("TargetViewOnScreenRule"));
    }

    @Override
    public void onActivityStopped(HomeActivity activity) {
        super.onActivityStopped(activity);
        activity.removeSliderScrollListener(this);
        // Mirrors the registration in onActivityStarted so the stopped activity's slider no longer
        // reports to these listeners.
        activity.getSliderGameView().removeVisibilityListener((TargetViewOnScreenRule) mRuleMap
                .get("TargetViewOnScreenRule"));
    }

    @Override
    public void onTouch(MotionEvent event) {
        // After the base handling, the touch is forwarded to the pager view that the target rule
        // stored; that field stays null until its happened() has found a shown pager.
        super.onTouch(event);
        ((TargetViewOnScreenRule) mRuleMap.get("TargetViewOnScreenRule")).mDraggableView
                .dispatchTouchEvent(event);
    }

    @Override
    public void onSliderClosed() {

    }

    /**
     * The event is stored first because EventDetailsRule reads it. In state 6 a failing rule hides
     * the tutorial; in any other state, or while the rule still holds, the rule is re-checked.
     */
    void onEventFragmentEndContentLoad(Event event) {
        mEvent = event;
        HomeActivity activity = (HomeActivity) AppHelper.getInstance().getCurrentContentActivity();
        if (getState() != 6 || mEventDetailsRule.happened(activity)) {
            mEventDetailsRule.checkForUpdate(activity);
        } else {
            hideTutorial();
        }
    }

    @Override
    public void onShow(HomeActivity activity, AbstractCommunicatorDialog dialog) {
        super.onShow(activity, dialog);
        activity.forceChangeSliderHandlerState(false);
    }

    @Override
    public void onSliderOpened(boolean closeClicked) {
        if (closeClicked) {
            // Only an open caused by a close click moves the state to 3; any other open leaves it
            // unchanged.
            setState(3);
        }
    }

    @Override
    public void onSliderScrolling(int i, float v, int i1) {

    }

    @Override
    public void onSliderStartScrolling() {

    }

    void onCollapsedStateChanged(boolean collapsed) {
        // happened() only reads isShown(), not this flag, so the flag's main effect here is to
        // trigger the re-check.
        mSliderViewStateRule.mCollapsed = collapsed;
        mSliderViewStateRule.checkForUpdate((HomeActivity) AppHelper.getInstance()
                .getCurrentContentActivity());
    }

    private class LoginCountRule extends CountRule implements LoginListener {
        private static final String KEY = "LoginCountRule";
        /**
         * Ten counted logins unlock non-live events in EventDetailsRule.
         */
        private static final int TARGET_VALUE = 10;

        LoginCountRule() {
            super(KEY, TARGET_VALUE);
            // Registered as soon as the rule is built, so logins count from then on.
            Authorize.instance().addLoginListener(this);
        }

        private boolean reached() {
            // Exact equality, so this is true only while the count equals the target, for example
            // right after the tenth counted login.
            return mCurrentValue == mTargetValue;
        }

        @Override
        public void receiveLoginMessage() {
            HomeActivity activity = (HomeActivity) AppHelper.getInstance()
                    .getCurrentContentActivity();
            // Each successful login adds one through the base CountRule.
            increment(activity);
        }

        @Override
        public void receiveLoginFailMessage() {
            // not used
        }

        @Override
        public void receiveLogoutMessage() {
            // not used
        }

        @Override
        boolean happened(@NonNull HomeActivity activity) {
            // do nothing. login event should serve as a trigger
            return true;
        }
    }

    private class SliderViewStateRule extends Rule {
        private boolean mCollapsed;

        SliderViewStateRule() {
            super("SliderViewStateRule");
        }

        @Override
        boolean happened(@NonNull HomeActivity activity) {
            return activity.getSliderGameView().isShown();
        }
    }

    private class EventDetailsRule extends Rule {
        private static final String KEY = "EventDetailsRule";

        EventDetailsRule() {
            super(KEY);
        }

        @Override
        boolean happened(@NonNull HomeActivity activity) {
            // The rule needs a loaded event, a logged-in user and an EVENT fragment on screen;
            // without any one of these it is false.
            if (mEvent != null && activity.isLoggedIn() && CarouselType.EVENT == activity
                    .getHomeFManager().getCurrentVisibleFragment().getType()) {
                // Example: before ten logins, a pre-match event fails and only a live event in a
                // non-playable period qualifies; once the count is reached, that pre-match event
                // qualifies too.
                if (mLoginCountRule.reached()) {
                    return (!mEvent.isLive() || inNonPlayablePeriod());
                } else {
                    return inNonPlayablePeriod();
                }
            }
            return false;
        }

        private boolean inNonPlayablePeriod() {
            // A live event counts as non-playable when it hasn't started, has no scoreboard, or
            // its scoreboard is paused.
            return mEvent.isLive() && (!mEvent.isStarted() || mEvent.getScoreboard() == null
                    || mEvent.getScoreboard().isPaused());
        }
    }

    private class TargetViewOnScreenRule extends Communicator.TargetViewOnScreenRule implements
            SliderGameView.OnVisibilityChanged {
        private View mDraggableView;

        @Override
        boolean happened(@NonNull HomeActivity activity) {
            // Both the handler and the pager must exist and be shown; mTargetView is set only
            // after both checks pass.
            View targetView = activity.getSliderGameView().findViewById(R.id.slider_handler);
            if (targetView == null || !targetView.isShown()) {
                return false;
            }
            mDraggableView = activity.getSliderGameView().findViewById(R.id.slider_pager);
            if (mDraggableView == null || !mDraggableView.isShown()) {
                return false;
            }
            SliderGameCommunicator.this.mTargetView = targetView;
            return true;
        }

        @Override
        public void onSliderVisibilityChanged(int visibility) {
            HomeActivity activity = (HomeActivity) AppHelper.getInstance()
                    .getCurrentContentActivity();
            if (activity == null) {
                return;
            }
            // Outside state 6 only this rule is re-checked. In state 6 every rule is tested, and
            // hideTutorial() runs once for each rule that fails, so it may run more than once.
            if (SliderGameCommunicator.this.getState() != 6) {
                checkForUpdate(activity);
            } else {
                for (Rule rule : SliderGameCommunicator.this.mRuleMap.values()) {
                    if (!rule.happened(activity)) {
                        SliderGameCommunicator.this.hideTutorial();
                    }
                }
            }
        }

    }
}
