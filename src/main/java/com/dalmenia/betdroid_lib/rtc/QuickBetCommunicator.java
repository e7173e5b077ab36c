/*
 * Runs a tutorial tied to bet selections in a list. Each onSelectBet call bumps a count rule, and
 * once that rule reports it has happened, the tapped GameResultView becomes the target, a
 * bet-click flag is raised and update() runs. An inner on-screen rule accepts the target only
 * while it is shown, fully visible in height and in a list row that stays put between checks.
 * While the content fragment is resumed, a layout listener re-runs that rule in state 6 and hides
 * the tutorial when it fails. Confirm and decline replay a long click or a click on the target.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.view.gameresult.GameResultView;

import java.util.HashMap;
import java.util.Map;

class QuickBetCommunicator extends Communicator implements View.OnLayoutChangeListener {

    static final String KEY = "QuickBetCommunicator";

    /**
     * Raised only when a counted selection passes the count rule. start, stop, onDismiss and a
     * failed on-screen check all clear it, so the on-screen rule cannot pass until a new
     * qualifying selection arrives.
     */
    private boolean mBetClickHappened;

    QuickBetCommunicator(@NonNull Listener listener) {
        super(KEY, listener);
    }

    @Override
    @NonNull
    Map<String, Rule> createRules() {
        Map<String, Rule> result = new HashMap<>();
        result.put(SingleBetCountRule.KEY, new SingleBetCountRule());
        return result;
    }

    @Override
    @NonNull
    Communicator.TargetViewOnScreenRule createTargetViewOnScreenRule() {
        return new TargetViewOnScreenRule();
    }

    @Override
    @NonNull
    AbstractCommunicatorDialog createDialog(HomeActivity homeActivity) {
        return new QuickBetCommDialog();
    }

    @Override
    void start(@NonNull HomeActivity homeActivity) {
        mBetClickHappened = false;
        super.start(homeActivity);
    }

    @Override
    String stop(@NonNull HomeActivity homeActivity) {
        mBetClickHappened = false;
        return super.stop(homeActivity);
    }

    @Override
    public void onDismiss(HomeActivity homeActivity, AbstractCommunicatorDialog dialog) {
        mBetClickHappened = false;
        super.onDismiss(homeActivity, dialog);
    }

    /**
     * Returns true only when this selection moved the communicator into state 6 through update().
     * Resolved communicators, and ones already in state 6, return false without counting the
     * selection.
     */
    boolean onSelectBet(HomeActivity homeActivity, GameResultView target) {
        if (resolved()) {
            return false;
        }
        if (getState() == 6) {// handling when is in showing period
            return false;
        }
        ((CountRule) mRuleMap.get(SingleBetCountRule.KEY)).increment(homeActivity);
        // The count rule is built with target value 3. Until it reports happened, the selection is
        // only counted and no target is stored.
        if (!mRuleMap.get(SingleBetCountRule.KEY).happened(homeActivity)) {
            return false;
        }
        mTargetView = target;
        mBetClickHappened = true;
        // The on-screen rule reads both mTargetView and the flag, so they are set before update()
        // runs.
        update(homeActivity);
        return getState() == 6;
    }

    void onLongClickBet(HomeActivity homeActivity, View target) {
        if (resolved()) {
            return;
        }
        // A long click on a bet sets state 3 on an unresolved communicator whatever the selection
        // count is.
        setState(3);
    }

    @Override
    void performConfirmation() {
        super.performConfirmation();
        // The recorded target is replayed as a long click on confirmation and as a plain click on
        // decline, so mTargetView must still be set when either is called.
        mTargetView.performLongClick();
    }

    @Override
    void performDecline() {
        super.performDecline();
        mTargetView.performClick();
    }

    void onContentFragmentResume(@NonNull HomeActivity homeActivity) {
        if (resolved()) {
            return;
        }
        homeActivity.getListViewCallbackDispatcher().addOnLayoutChangeListener(this);
    }

    void onContentFragmentPause(@NonNull HomeActivity homeActivity) {
        homeActivity.getListViewCallbackDispatcher().removeOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only in state 6: each layout change in the dispatched list re-runs the rule stored under
        // the TargetViewOnScreenRule key, and the tutorial is hidden as soon as the target is no
        // longer accepted.
        if (getState() == 6) {
            Rule rule = mRuleMap.get("TargetViewOnScreenRule");
            if (!rule.happened((HomeActivity) v.getContext())) {
                hideTutorial();
            }
        }
    }

    private class SingleBetCountRule extends CountRule {

        private static final String KEY = "SingleBetCountRule";

        private static final int TARGET_VALUE = 3;

        SingleBetCountRule() {
            super(KEY, TARGET_VALUE);
        }

    }

    private class TargetViewOnScreenRule extends Communicator.TargetViewOnScreenRule {

        private int mTopViewHolder;
        private int mBottomViewHolder;
        private int mRightTargetView;
        private int mLeftTargetView;

        private View mViewHolder;
        private boolean mCheckPosition;

        @Override
        boolean happened(@NonNull HomeActivity homeActivity) {
            // A missing or hidden target, or no qualifying bet click, fails the check and clears
            // the shared state through reset().
            if (mTargetView == null || !mTargetView.isShown() || !mBetClickHappened) {
                reset();
                return false;
            }

            mRightTargetView = mTargetView.getRight();
            mLeftTargetView = mTargetView.getLeft();
            // The row is the ancestor whose direct parent is a ListView; a target outside any
            // ListView fails.
            mViewHolder = findViewHolder(mTargetView);
            if (mViewHolder == null) {
                reset();
                return false;
            }

            int h = mTargetView.getHeight();
            Rect globalVisibleRect = new Rect();
            mTargetView.getGlobalVisibleRect(globalVisibleRect);

            // Rejects a partly clipped target. For example, a view 120 px high whose visible
            // rectangle is only 80 px high, after scrolling half off, fails here.
            if (h != globalVisibleRect.height()) {
                reset();
                return false;
            }

            // After a successful call, the row's top and bottom must match the values saved last
            // time. Any scroll of the row therefore fails the check and starts over.
            if (mCheckPosition) {
                if (mViewHolder.getTop() != mTopViewHolder
                        || mViewHolder.getBottom() != mBottomViewHolder
                        || mTargetView.getRight() != mRightTargetView
                        || mTargetView.getLeft() != mLeftTargetView) {
                    reset();
                    return false;
                }
            }
            mTopViewHolder = mViewHolder.getTop();
            mBottomViewHolder = mViewHolder.getBottom();
            mCheckPosition = true;
            return true;
        }

        private void reset() {
            mCheckPosition = false;
            // Besides its own cached positions, this clears the outer bet-click flag and target
            // view, so a new counted selection is needed before the rule can pass again.
            mBetClickHappened = false;
            mTargetView = null;
            mViewHolder = null;
            mTopViewHolder = 0;
            mBottomViewHolder = 0;
            mRightTargetView = 0;
            mLeftTargetView = 0;
        }

        /**
         * Walks up the parent chain recursively. Returns null when it reaches a view with no
         * parent before finding one whose parent is a ListView.
         */
        private View findViewHolder(View view) {
            if (view.getParent() == null) {
                return null;
            }
            if (view.getParent() instanceof ListView) {
                return view;
            }
            return findViewHolder((View) view.getParent());
        }

    }

}
