/*
 * Base for a tutorial prompt that waits until every rule in mRuleMap reports true, tells its
 * listener it is ready, shows a dialog over mTargetView, and records whether the user confirmed or
 * declined. Subclasses supply the rules, the dialog and the on-screen rule, and the constructor
 * adds that on-screen rule to the same map. The state is an int whose low bit marks a final
 * answer. start and update move an unresolved prompt from ACTUAL to ACTUAL_READY, showTutorial
 * moves it to ACTUAL_ACTIVE, and onDismiss sets it from the dialog's state. toString and parse
 * save and restore this as JSON.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.transfuse.annotations.UIThread;

abstract class Communicator implements AbstractCommunicatorDialog.RtcListener {
    static final String TAG_KEY = "communicator";
    private static final String TAG_STATE = "state";
    private static final String TAG_RULES = "rules";

    /**
     * Odd state values count as resolved: RESOLVED_DECLINED 3 and RESOLVED_CONFIRMED 5 have this
     * bit set, while ACTUAL 2, ACTUAL_READY 4 and ACTUAL_ACTIVE 6 do not; for example 5 & 1 = 1 is
     * resolved and 4 & 1 = 0 is not.
     */
    private static final int RESOLVED_MASK = 1;

    static final int ACTUAL = 2;
    static final int RESOLVED_DECLINED = 3;
    static final int ACTUAL_READY = 4;
    static final int RESOLVED_CONFIRMED = 5;
    static final int ACTUAL_ACTIVE = 6;

    private final @NonNull String mKey;
    /**
     * Changed only through setState, which notifies the listener on each change into ACTUAL_READY.
     */
    private int mState = ACTUAL;

    private final Listener mListener;
    @NonNull
    final Map<String, Rule> mRuleMap;
    private AbstractCommunicatorDialog mDialog;
    /**
     * May be null, in which case showTutorial passes an all-zero Rect to the dialog.
     */
    View mTargetView;

    @MainThread
    Communicator(@NonNull String key, @NonNull Listener listener) {
        this.mKey = key;
        this.mListener = listener;

        // createRules runs inside this constructor, before subclass field initializers, so it must
        // not depend on them; the map it returns must accept put.
        mRuleMap = createRules();
        // Added after the subclass rules, so a subclass rule stored under the same key would be
        // replaced.
        mRuleMap.put(
                Communicator.TargetViewOnScreenRule.KEY,
                createTargetViewOnScreenRule()
        );
    }

    /*package*/ abstract class Rule {
        final String mKey;

        Rule(@NonNull String key) {
            this.mKey = key;
        }

        abstract boolean happened(@NonNull HomeActivity activity);

        @UIThread
        void checkForUpdate(@Nullable HomeActivity activity) {
            // A null activity skips the check; when the rule holds, the owning Communicator's
            // update re-evaluates all rules, which can move ACTUAL to ACTUAL_READY.
            if (activity != null) {
                if (happened(activity)) {
                    update(activity);
                }
            }
        }
    }

    /*package*/ interface StorableRule {
        String TAG_RULE = "rule";

        void read(@NonNull String json) throws JSONException;

        String json() throws JSONException;
    }

    /*package*/final class OneTimeRule extends Rule {
        private int mCount = 0;

        OneTimeRule(@NonNull String key) {
            super(key);
        }

        @Override
        /*package*/ boolean happened(@NonNull HomeActivity activity) {
            // Holds only while the count is exactly 1; a second increment makes it false again.
            return mCount == 1;
        }

        final void increment(@NonNull HomeActivity activity) {
            ++mCount;

            checkForUpdate(activity);
        }
    }

    /*package*/ abstract class TargetViewOnScreenRule extends Rule {
        static final String KEY = "TargetViewOnScreenRule";

        TargetViewOnScreenRule() {
            super(TargetViewOnScreenRule.KEY);
        }
    }

    /*package*/ class CountRule extends Rule implements StorableRule {
        static final String TAG_CURRENT_VALUE = "current_value";

        final int mTargetValue;
        int mCurrentValue;

        CountRule(@NonNull String key, int targetValue) {
            super(key);

            this.mTargetValue = targetValue;
        }

        @Override
        boolean happened(@NonNull HomeActivity activity) {
            // Exact match; because increment stops at mTargetValue, the rule stays true once
            // reached until decrement or reset.
            return mCurrentValue == mTargetValue;
        }

        final void increment(@NonNull HomeActivity activity) {
            // Example with target 2: two increments give 2 and trigger a recheck that succeeds; a
            // third is ignored and does not recheck.
            if (mCurrentValue < mTargetValue) {
                ++mCurrentValue;

                checkForUpdate(activity);
            }
        }

        final void decrement(@NonNull HomeActivity activity) {
            if (mCurrentValue > 0) {
                --mCurrentValue;

                checkForUpdate(activity);
            }
        }

        final void reset(@NonNull HomeActivity activity) {
            // Resetting from 0 changes nothing and skips the recheck.
            if (mCurrentValue > 0) {
                mCurrentValue = 0;

                checkForUpdate(activity);
            }
        }

        @Override
        public void read(@NonNull String json) throws JSONException {
            JSONObject jsonObject = new JSONObject(json);
            // Only the counter is restored; the target comes from the constructor and parse has
            // already matched the key.
            mCurrentValue = jsonObject.getInt(TAG_CURRENT_VALUE);
        }

        @Override
        public String json() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            // The key is written so parse can route this object back to the rule with the same
            // key.
            jsonObject.put(StorableRule.TAG_RULE, mKey);
            jsonObject.put(TAG_CURRENT_VALUE, mCurrentValue);

            return jsonObject.toString();
        }
    }

    @NonNull abstract Map<String, Rule> createRules();
    @NonNull abstract AbstractCommunicatorDialog createDialog(HomeActivity activity);
    @NonNull abstract TargetViewOnScreenRule createTargetViewOnScreenRule();

    final void showTutorial(HomeActivity activity) {
        // Set before the dialog is created so hideTutorial can dismiss it and update will not
        // re-announce readiness.
        setState(Communicator.ACTUAL_ACTIVE);

        activity.onOpenRTCDialog();

        mDialog = createDialog(activity);
        activity.addUserInteractionListener(mDialog);
        activity.registerFragmentChangeListener(mDialog);

        Rect rect = new Rect();
        if (null != mTargetView) {
            mTargetView.getGlobalVisibleRect(rect);
        }
        // Subclasses may change the rect in place before it is stored in the dialog arguments.
        onViewRectCreated(rect);

        // Arguments set by createDialog are kept; only the "rectangle" entry is added.
        Bundle data = mDialog.getArguments();
        if (null == data) {
            data = new Bundle();
        }

        data.putParcelable("rectangle", rect);
        mDialog.setArguments(data);
        // The dialog calls back onShow and onDismiss on this object.
        mDialog.setCommunicationListener(this);
        mDialog.show(activity.getSupportFragmentManager(), TAG_KEY);
    }

    final void hideTutorial() {
        // Only an ACTIVE prompt dismisses; in other states any dialog is left alone.
        if (mState == ACTUAL_ACTIVE) {
            if (null != mDialog) {
                mDialog.dismiss();
            }
        }
    }

    /*package*/ void parse(@NonNull String json) {
        // Bad JSON or a missing field ends parsing silently, keeping whatever was applied before
        // the failure, such as the state.
        try {
            JSONObject jsonObject = new JSONObject(json);
            setState(jsonObject.getInt(TAG_STATE));

            // Rules are read only for unresolved prompts, matching toString, which writes them
            // only in that case.
            if (!resolved()) {
                if (jsonObject.has(TAG_RULES)) {
                    JSONArray jsonArray = jsonObject.getJSONArray(TAG_RULES);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array item is a string produced by StorableRule.json, so it is
                        // parsed again into an object.
                        JSONObject ruleObject = new JSONObject(jsonArray.getString(i));
                        String key = ruleObject.getString(StorableRule.TAG_RULE);
                        // Unknown keys and rules that are not storable are skipped.
                        if (mRuleMap.containsKey(key)) {
                            Rule rule = mRuleMap.get(key);

                            if (rule instanceof StorableRule) {
                                StorableRule storableRule = (StorableRule) rule;
                                storableRule.read(ruleObject.toString());
                            }
                        }
                    }
                }
            }
        } catch (JSONException ignored) {}
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(TAG_KEY, mKey);

            // A resolved prompt is saved with only its key and state.
            if (resolved()) {
                jsonObject.put(TAG_STATE, mState);
            } else {
                // An unresolved prompt is always saved as ACTUAL, so READY or ACTIVE are not
                // restored, and this call also changes the live state.
                setState(Communicator.ACTUAL);
                jsonObject.put(TAG_STATE, mState);

                JSONArray ruleArray = new JSONArray();
                for (Map.Entry<String, Rule> entry : mRuleMap.entrySet()) {
                    Rule rule = entry.getValue();
                    if (rule instanceof Communicator.StorableRule) {
                        Communicator.StorableRule storableRule = (Communicator.StorableRule) rule;
                        ruleArray.put(storableRule.json());
                    }
                }

                // The rules entry is left out when no rule is storable; parse checks for it with
                // has.
                if (ruleArray.length() > 0) {
                    jsonObject.put(TAG_RULES, ruleArray);
                }
            }
        } catch (JSONException ignored) {}

        return jsonObject.toString();
    }

    @CallSuper
    @UiThread
    /*package*/ void start(@NonNull HomeActivity activity) {
        // Resolved prompts never restart; unresolved ones drop back to ACTUAL and are rechecked at
        // once.
        if (!resolved()) {
            setState(Communicator.ACTUAL);
            update(activity);
        }
    }

    @CallSuper
    @UiThread
    /*package*/ String stop(@NonNull HomeActivity activity) {
        // The returned JSON is what the caller saves; building it also resets an unresolved state
        // to ACTUAL.
        hideTutorial();
        return toString();
    }

    @CallSuper
    final boolean ready(@NonNull HomeActivity activity) {
        // Every rule, including the on-screen rule, must hold; the first false ends the loop, so
        // later rules are not evaluated.
        for (Map.Entry<String, Rule> entry : mRuleMap.entrySet()) {
            // A rule that fails to evaluate does not block readiness.
            try {
                if (!entry.getValue().happened(activity)) {
                    return false;
                }
            } catch (Exception ignored) {}
        }

        return true;
    }

    @CallSuper
    @MainThread
    public void update(@NonNull HomeActivity activity) {
        // Only ACTUAL can advance, so an ACTIVE or resolved prompt is not re-announced.
        if (mState == Communicator.ACTUAL) {
            if (ready(activity)) {
                setState(Communicator.ACTUAL_READY);
            }
        }
    }

    /*package*/ final AbstractCommunicatorDialog getDialog() {
        return mDialog;
    }

    @CallSuper
    final boolean resolved() {
        return (mState & Communicator.RESOLVED_MASK) > 0;
    }

    @NonNull
    /*package*/ String getKey() {
        return mKey;
    }

    /*package*/ int getState() {
        return mState;
    }

    /*package*/ void setState(int state) {
        // Setting the current state again does nothing, so the ready callback fires once per
        // transition into ACTUAL_READY.
        if (mState != state) {
            mState = state;

            if (mState == ACTUAL_READY) {
                mListener.onCommunicatorReady(this);
            }
        }
    }

    @CallSuper
    @Override
    public void onShow(HomeActivity activity, AbstractCommunicatorDialog dialog) {
        // The dialog opens only if the on-screen rule holds when it is shown; otherwise it is
        // cancelled.
        if (mRuleMap.get(Communicator.TargetViewOnScreenRule.KEY).happened(activity)) {
            dialog.open();
        } else {
            dialog.cancel();
        }
    }

    @CallSuper
    @Override
    public void onDismiss(HomeActivity activity, AbstractCommunicatorDialog dialog) {
        // The two resolved values run their hook and are stored; any other dialog state returns
        // the prompt to ACTUAL so it can become ready again.
        int state = dialog.getState();
        switch (state) {
            case Communicator.RESOLVED_CONFIRMED:
                performConfirmation();
                break;
            case Communicator.RESOLVED_DECLINED:
                performDecline();
                break;
            default:
                state = Communicator.ACTUAL;
        }
        setState(state);

        // Called after setState, so the listener sees the final state.
        mListener.onCloseTutorial(this);
    }

    @Override
    @CallSuper
    public void onTouch(MotionEvent event) {}

    @CallSuper
    public void onActivityStarted(HomeActivity activity) {}
    @CallSuper
    public void onActivityStopped(HomeActivity activity) {}

    @CallSuper void onViewRectCreated(Rect rect) {}
    @CallSuper void performConfirmation() {}
    @CallSuper void performDecline() {}

    /**
     * Defines callbacks from a {@link Communicator} to its owner.
     */
    interface Listener {
        /**
         * Called when {@link Communicator} is ready to show a tutorial dialog.
         * @param communicator which is ready to show a dialog.
         */
        void onCommunicatorReady(Communicator communicator);

        /**
         * Called when tutorial dialog for provided {@link Communicator} has been closed.
         * @param communicator that has been closed.
         */
        void onCloseTutorial(Communicator communicator);
    }
}
