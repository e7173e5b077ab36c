/*
 * Builds a Play-Store-styled update prompt in code, taking each colour from the style guide with a
 * fixed fallback. The required variant cannot be cancelled and offers only update now, while the
 * optional one also has a later link. onUpdateNow either opens the store or starts the in-app
 * update, and exits the app on the required store path. When the fragment is destroyed it reports
 * the dialog id to InitializeManager so the start-up dialog queue can continue, and the optional
 * variant also stores the time it was shown.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PlayMarketConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.UpgradeDialogStyleGuideConfig;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The Play-Store styled update prompt (featuresConfig.enableUpgradePSUI), coloured by the
 * upgrade style guide of the play market config. The required variant cannot be dismissed; the
 * optional one has a "later" link. Either way the start-up dialog queue goes on when it closes.
 */
public class UpgradeDialogFragment extends AbstractDialogFragment {

    /**
     * Tag under which show adds the fragment to the activity's fragment manager.
     */
    private static final String TAG = "upgrade_dialog";
    /** Ids of the start-up dialogs in InitializeManager. */
    private static final int DIALOG_UPDATE_REQUIRED = 1;
    private static final int DIALOG_UPDATE_OPTIONAL = 3;

    /**
     * This activity, not getActivity(), is the context for every view and for the Prefs and
     * InitializeManager calls.
     */
    private final HomeActivity mActivity;
    private final boolean mOptional;

    public UpgradeDialogFragment(HomeActivity activity, boolean optional) {
        mActivity = activity;
        mOptional = optional;
        // A required prompt ignores back press; onCreateDialog also blocks outside touches for
        // both variants.
        setCancelable(optional);
    }

    public void show(HomeActivity activity) {
        // Allowing state loss lets the prompt be added even after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PlayMarketConfig playMarketConfig = AppConfig.instance().getPlayMarketConfig();
        UpgradeDialogStyleGuideConfig style = playMarketConfig.getUpgradeDialogStyleGuideConfig();
        // An empty config stands in for a missing style guide so the getters below can be called;
        // colours it lacks take the fallback given to color.
        if (style == null) {
            style = new UpgradeDialogStyleGuideConfig();
        }
        // 16 dp in pixels, used for padding and spacing throughout: at density 2.0 this is 32 px.
        int padding = dp(16);

        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(color(style.getUpgradeBackgroundColor(), Color.WHITE));

        // The logo is added only when a URL is set and the image loader is initialised; otherwise
        // the layout starts with the title.
        if (!StringHelper.isEmptyString(style.getUpgradeBrandLogoUrl()) && ImageLoader.getInstance().isInited()) {
            ImageView logo = new ImageView(mActivity);
            root.addView(logo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
            ImageLoader.getInstance().displayImage(style.getUpgradeBrandLogoUrl(), logo);
        }

        TextView title = new TextView(mActivity);
        title.setText(playMarketConfig.getBrandName());
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        title.setTextColor(color(style.getUpgradeTitleColor(), Color.BLACK));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView message = new TextView(mActivity);
        // Both variants show the update_required text, with the app name substituted.
        message.setText(UiHelper.replaceAppName(mActivity, LocaleHelper.getString(mActivity, R.string.update_required)));
        message.setTextColor(color(style.getUpgradeContestDescTxtColor(), Color.DKGRAY));
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, padding, 0, padding);
        root.addView(message);

        View line = new View(mActivity);
        line.setBackgroundColor(color(style.getUpgradeHorizonLineBgColor(), Color.LTGRAY));
        // A full-width 1 dp divider sits between the message and the button.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));

        Button updateNow = new Button(mActivity);
        updateNow.setText(LocaleHelper.getString(mActivity, R.string.alert_dialog_button_update_now));
        updateNow.setTextColor(color(style.getUpgradeUpdatenowTxtColor(), Color.WHITE));
        updateNow.setBackgroundColor(color(style.getUpgradeUpdateNowBgColor(), Color.BLACK));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding;
        root.addView(updateNow, buttonParams);
        InstrumentationCallbacks.setOnClickListenerCalled(updateNow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateNow();
            }
        });

        // Only the optional variant gets the later link, so for a required update, update now is
        // the only way out.
        if (mOptional) {
            TextView later = new TextView(mActivity);
            later.setText(LocaleHelper.getString(mActivity, R.string.alert_dialog_button_later));
            later.setTextColor(color(style.getUpgradeUpdateLaterTxtColor(), Color.DKGRAY));
            later.setGravity(Gravity.CENTER);
            later.setPadding(padding, padding, padding, 0);
            root.addView(later);
            InstrumentationCallbacks.setOnClickListenerCalled(later, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.handleUpgradeCancelButtonClick(false);
                    // Dismissing leads to onDestroy, which records the display time and resumes
                    // the start-up queue.
                    dismissAllowingStateLoss();
                }
            });
        }
        return root;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside touches never close the dialog, not even the optional one.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void onUpdateNow() {
        Tracker.handleUpgradeOkButtonClick(!mOptional, true);
        // Store installs open the store page; other installs go to SystemHelper.updateNewVersion,
        // which receives the required flag.
        if (InitializeManager.isAppFromPlayMarket(mActivity)) {
            ActivityHelper.openPlayStore();
            if (!mOptional) {
                // On the required store path the app exits after opening the store, so the old
                // version does not keep running.
                AppHelper.forceExitFromApp();
            }
        } else {
            SystemHelper.updateNewVersion(mActivity, !mOptional);
        }
        // The required dialog is never dismissed here; it stays up unless the app exits.
        if (mOptional) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOptional) {
            // The optional prompt is offered again after a day at the earliest.
            Prefs.setLastUpdateDialogDisplayed(mActivity, System.currentTimeMillis());
        }
        // This runs however the dialog was closed and names the finished start-up dialog: 3 for
        // optional, 1 for required.
        InitializeManager.getInstance().onInitializeDialogClose(mOptional ? DIALOG_UPDATE_OPTIONAL : DIALOG_UPDATE_REQUIRED);
    }

    /**
     * Returns the fallback for an empty or unparsable value: "#FF0000" gives red, "red" parses as
     * a named colour, and "reddish" throws and yields the fallback.
     */
    private static int color(String value, int fallback) {
        if (StringHelper.isEmptyString(value)) {
            return fallback;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private int dp(int value) {
        // applyDimension returns a float, and the cast truncates it: 1 dp at density 1.5 is 1.5,
        // which becomes 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mActivity.getResources().getDisplayMetrics());
    }
}
