/*
 * Supplies a Communicator that points a tooltip dialog at the Betslip shortcut in the bottom
 * navigation bar. Its rule map holds one start rule that reports true whenever it is checked. A
 * target rule finds the Betslip button and re-checks whenever the bar's state or the host's
 * fragments change. That rule is registered with the host when the activity starts and removed
 * when it stops.
 */
package com.dalmenia.betdroid_lib.rtc;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.compat.LinearLayout;
import com.dalmenia.betdroid_lib.ui.navigation.BNBController;

import java.util.HashMap;
import java.util.Map;

/**
 * This communicator shows a tooltip over the bottom nav's Betslip shortcut.
 */
class BetSlipBottomCommunicator extends Communicator {
    static final String KEY = "BetSlipBottomCommunicator";

    BetSlipBottomCommunicator(@NonNull Listener listener) {
        super(KEY, listener);
    }

    @NonNull
    @Override
    Map<String, Rule> createRules() {
        final Map<String, Rule> map = new HashMap<>();
        map.put(StartAppRule.KEY, new StartAppRule());

        return map;
    }

    @NonNull
    @Override
    AbstractCommunicatorDialog createDialog(@NonNull HomeActivity host) {
        // A negative offset of 8 dp, converted to pixels, moves the tooltip up toward the bar.
        final int verticalOffset = -host.getPixelForDP(8);
        final String msg = host.getString(R.string.string_empty);

        return TooltipCommDialog.createInstance(msg, verticalOffset);
    }

    @NonNull
    @Override
    Communicator.TargetViewOnScreenRule createTargetViewOnScreenRule() {
        return new TargetViewOnScreenRule();
    }

    @Override
    public void onActivityStarted(final HomeActivity host) {
        super.onActivityStarted(host);

        // The cast requires the rule map to hold this class's TargetViewOnScreenRule under that
        // literal key; a different type there throws ClassCastException.
        TargetViewOnScreenRule rule =
                (TargetViewOnScreenRule)mRuleMap.get("TargetViewOnScreenRule");
        host.getBNBController().addStateListener(rule);
        host.registerFragmentChangeListener(rule);
    }

    @Override
    public void onActivityStopped(final HomeActivity host) {
        super.onActivityStopped(host);

        // Removes exactly the registrations made in onActivityStarted, so the rule does not
        // outlive the stopped host.
        TargetViewOnScreenRule rule = (TargetViewOnScreenRule)mRuleMap.get("TargetViewOnScreenRule");
        host.getBNBController().removeStateListener(rule);
        host.unregisterFragmentChangeListener(rule);
    }

    private class TargetViewOnScreenRule
            extends Communicator.TargetViewOnScreenRule implements BNBController.Listener, HomeActivity.FragmentsChangeListener {
        @Override
        boolean happened(@NonNull final HomeActivity host) {
            // The bar's child views are assumed to follow the order of getBottomNavigationItems,
            // so the item's index selects its button.
            final LinearLayout barLayout = host.getBottomNavLayout().getBarLayout();

            if(barLayout.isShown()) {
                int index = 0;
                // Example: items [HOME, SPORTS, BETSLIP] select child 2. The result is false when
                // the bar is not shown or no BETSLIP item exists.
                for(CarouselItem item: CarouselProvider.instance().getBottomNavigationItems()) {
                    if(item.getType() == CarouselType.BETSLIP) {
                        mTargetView = barLayout.getChildAt(index);

                        return true;
                    } else {
                        index++;
                    }
                }
            }

            return false;
        }

        @Override
        public void onStateChanged() {
            // The current activity comes from AppHelper and is cast to HomeActivity, so this
            // callback expects that activity to be in front.
            checkForUpdate((HomeActivity)AppHelper.getInstance().getCurrentActivity());
        }

        @Override
        public void onAttachFragment(@NonNull Fragment fragment) {
            checkForUpdate((HomeActivity)fragment.getActivity());
        }

        @Override
        public void onDetachFragment(@NonNull Fragment fragment) {
            checkForUpdate((HomeActivity)fragment.getActivity());
        }
    }

    private class StartAppRule extends Rule {
        private static final String KEY = "StartAppRule";

        StartAppRule() {
            super(KEY);
        }

        @Override
        boolean happened(@NonNull HomeActivity host) {
            // Always happens on start.
            return true;
        }
    }
}
