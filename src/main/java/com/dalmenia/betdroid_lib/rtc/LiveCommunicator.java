/*
 * Drives a one-off tutorial that highlights the bottom navigation bar entry for the LIVE carousel
 * item. The rule map holds two one-time rules. Both are counted on each content fragment resume,
 * and the attempt rule is also counted when the dialog shows. The target rule is registered with
 * the bottom navigation controller from activity start to stop, so leaving bar mode while the
 * tutorial is up cancels the dialog. The target rule also picks mTargetView, which confirmation
 * then clicks.
 */
package com.dalmenia.betdroid_lib.rtc;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.navigation.BNBController;

import java.util.HashMap;
import java.util.Map;

class LiveCommunicator extends Communicator
{
    static final String KEY = "LiveCommunicator";

    private OneTimeRule mOneAttempt;
    private OneTimeRule mStartAppRule;

    LiveCommunicator(@NonNull Listener listener)
    {
        super(KEY, listener);
    }

    @Override
    @NonNull
    Map<String, Rule> createRules()
    {
        // Both rules are kept in fields so onShow and onContentFragmentResume can increment them
        // directly, and each map key comes from the rule's own mKey.
        Map<String, Rule> result = new HashMap<>();
        mOneAttempt = new OneTimeRule("OneAttemptToShow");
        mStartAppRule = new OneTimeRule("OneTimeContentResumed");
        result.put(mOneAttempt.mKey, mOneAttempt);
        result.put(mStartAppRule.mKey, mStartAppRule);
        return result;
    }

    @Override
    @NonNull
    Communicator.TargetViewOnScreenRule createTargetViewOnScreenRule()
    {
        return new TargetViewOnScreenRule();
    }

    @Override
    @NonNull
    AbstractCommunicatorDialog createDialog(HomeActivity activity)
    {
        return new LiveCommDialog();
    }

    @Override
    public void onActivityStarted(HomeActivity activity)
    {
        super.onActivityStarted(activity);
        // The entry under "TargetViewOnScreenRule" is cast to this class's inner rule, so it must
        // be the object returned by createTargetViewOnScreenRule. The same lookup in
        // onActivityStopped removes the listener added here.
        activity.getBNBController()
                .addStateListener((TargetViewOnScreenRule) mRuleMap.get("TargetViewOnScreenRule"));
    }

    @Override
    public void onActivityStopped(HomeActivity activity)
    {
        super.onActivityStopped(activity);
        activity.getBNBController()
                .removeStateListener((TargetViewOnScreenRule) mRuleMap.get("TargetViewOnScreenRule"));
    }

    @Override
    void performConfirmation()
    {
        super.performConfirmation();
        // mTargetView is the bar child chosen by happened, so confirming acts as a tap on the LIVE
        // entry.
        mTargetView.performClick();
    }

    @Override
    public void onShow(HomeActivity activity, AbstractCommunicatorDialog dialog)
    {
        super.onShow(activity, dialog);
        mOneAttempt.increment(activity);
    }

    void onContentFragmentResume(HomeActivity activity)
    {
        // A content fragment resume counts toward both one-time rules, while a shown dialog counts
        // only toward the attempt rule.
        mStartAppRule.increment(activity);
        mOneAttempt.increment(activity);
    }

    private class TargetViewOnScreenRule extends Communicator.TargetViewOnScreenRule
            implements BNBController.Listener
    {
        @Override
        boolean happened(@NonNull HomeActivity activity)
        {
            NavigableFragment currentFragment = activity.getHomeFManager().getCurrentVisibleFragment();

            // The target counts as on screen only when three things hold: the visible fragment is
            // tagged "current_content_fragment", the controller is in bar mode and the bar layout
            // is shown.
            if(currentFragment != null
                    && "current_content_fragment".equals(((Fragment) currentFragment).getTag())
                    && activity.getBNBController().mode() == BNBController.Mode.BAR
                    && activity.getBottomNavLayout().getBarLayout().isShown()
            )
            {
                    // The LIVE item's position in the bottom navigation list picks the bar child
                    // at the same index. With three items and LIVE last, the index reaches 2 and
                    // child 2 becomes the target. If no item is LIVE the loop ends and false is
                    // returned.
                    int index = 0;

                    for (CarouselItem item : CarouselProvider.instance().getBottomNavigationItems())
                    {
                        if (item.getType() == CarouselType.LIVE)
                        {
                            mTargetView = activity.getBottomNavLayout().getBarLayout().getChildAt(index);
                            return true;
                        }

                        index++;
                    }
            }

            return false;
        }

        @Override
        public void onStateChanged()
        {
            // 6: tutorial is currently showing
            if(getState() == 6)
            {
                HomeActivity activity =
                        (HomeActivity) AppHelper.getInstance().getCurrentContentActivity();

                // Outside bar mode the highlighted bar child is no longer what the user sees, so a
                // dialog still showing is cancelled. A null dialog is skipped.
                if(activity.getBNBController().mode() != BNBController.Mode.BAR)
                {
                    AbstractCommunicatorDialog dialog = getDialog();
                    if (dialog != null) dialog.cancel();
                }
            }
        }
    }
}
