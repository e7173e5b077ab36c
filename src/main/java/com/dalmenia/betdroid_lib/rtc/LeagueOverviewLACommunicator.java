/*
 * Prompt for league live alerts built on Communicator. It becomes ready when a league overview
 * counter reaches 5 and Prefs shows the user has not yet tried league live alerts. Its dialog is a
 * tooltip created with a zero offset, and confirming clicks the target view.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.data.IBwinDataLoadListener;
import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.data.loadtask.PeriodicalDataLoadTask;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/*package*/class LeagueOverviewLACommunicator extends Communicator {
    static final String KEY = "LeagueOverviewLACommunicator";

    LeagueOverviewLACommunicator(@NonNull Listener listener) {
        super(KEY, listener);
    }

    @NonNull
    @Override
    Map<String, Rule> createRules() {
        // Insertion order makes ready check the counter before the Prefs flag.
        Map<String, Rule> rules = new LinkedHashMap<>();
        rules.put(LeagueOverviewCountRule.KEY, new LeagueOverviewCountRule());
        rules.put(UserTriedItBeforeRule.KEY, new UserTriedItBeforeRule());
        return rules;
    }

    @NonNull
    @Override
    AbstractCommunicatorDialog createDialog(HomeActivity activity) {
        // Passes 0 where the favourites prompt passes a height derived from the scoreboard ticker.
        return TooltipCommDialog.createInstance(activity.getString(R.string.string_empty), 0);
    }

    @Override
    @NonNull TargetViewOnScreenRule createTargetViewOnScreenRule() {
        return null;
    }

    @Override
    void performConfirmation() {
        super.performConfirmation();

        // mTargetView must be set by the time the user confirms.
        View view = mTargetView;
        view.performClick();
    }

    @Override
    public void onActivityStarted(HomeActivity activity) {
        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(HomeActivity activity) {
        super.onActivityStopped(activity);
    }

    private class UserTriedItBeforeRule extends Rule {
        private static final String KEY = "HasUserTriedLABefore";

        UserTriedItBeforeRule() {
            super(UserTriedItBeforeRule.KEY);
        }

        @Override
        boolean happened(@NonNull HomeActivity activity) {
            // Holds only until the user has tried league live alerts.
            return !Prefs.hasUserTriedLeagueLiveAlerts();
        }
    }

    private class LeagueOverviewCountRule extends Communicator.CountRule implements
            HomeActivity.FragmentsChangeListener, IBwinDataLoadListener {
        private static final String KEY = "LeagueOverviewCountRule";

        /*package*/LeagueOverviewCountRule() {
            // Target 5: the rule holds after five net increments, and decrement or reset takes it
            // below again.
            super(LeagueOverviewCountRule.KEY, 5);
        }

        @Override
        public void onAttachFragment(@NonNull Fragment fragment) {}

        @Override
        public void onDetachFragment(@NonNull Fragment fragment) {}

        @Override
        public void onStartContentLoad() {}

        @Override
        public void onEndContentLoad(Info info, PeriodicalDataLoadTask.RequestResult result) {}
    }
}
