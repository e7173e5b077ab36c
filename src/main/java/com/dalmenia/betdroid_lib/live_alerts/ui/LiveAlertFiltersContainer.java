/*
 * Builds two filter toggles above a LiveAlertsContainer, side by side in one row: one checks every
 * alert and one checks only the top alerts. The filters are mutually exclusive, so each click
 * clears the other filter, updates the alert container and reports the container's checked alerts
 * to the listener. setAlertColors must be called before createAlertFilters for custom colours to
 * apply. The other public methods need createAlertFilters to have run first, since the two views
 * are created there.
 */
package com.dalmenia.betdroid_lib.live_alerts.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;

public class LiveAlertFiltersContainer extends LinearLayout {

    private LiveAlertView mLiveAlertsAll;
    private LiveAlertView mLiveAlertsTop;
    private String mAllTitle;
    private String mTopTitle;
    private int mAlertColor;
    private int mAlertColorActive;

    public LiveAlertFiltersContainer(Context context) {
        super(context);
        mAllTitle = BetdroidApplication.instance().getString(R.string.string_empty);
        mTopTitle = BetdroidApplication.instance().getString(R.string.string_empty);
    }

    public LiveAlertFiltersContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAllTitle = BetdroidApplication.instance().getString(R.string.string_empty);
        mTopTitle = BetdroidApplication.instance().getString(R.string.string_empty);
    }

    public void setAlertColors(int color, int colorActive) {
        mAlertColor = color;
        mAlertColorActive = colorActive;
    }

    public void createAlertFilters(final LiveAlertsContainer liveAlertsContainer, final LiveAlertsContainer.OnCheckedAlertsChanged listener) {
        mLiveAlertsAll = createLiveAlertItemContainer();
        // A zero colour counts as unset, since int fields start at 0, and both colours must be set
        // for either to apply. The first colour becomes the view's inactive colour.
        if(mAlertColor != 0 && mAlertColorActive != 0) {
            mLiveAlertsAll.setAlertColors(mAlertColor, mAlertColorActive);
        }
        // The argument-less initialize only binds the child views and leaves the view without a
        // LiveAlert, so its checked state uses the filter icon pair.
        mLiveAlertsAll.initialize();
        TextView icon = (TextView) mLiveAlertsAll.findViewById(R.id.live_alert_icon);
        TextView title = (TextView) mLiveAlertsAll.findViewById(R.id.live_alert_title);

        icon.setText(Html.fromHtml("<b>\ue94e</b>"));
        title.setText(Html.fromHtml("<b>" + mAllTitle + "</b>"));
        // mLiveAlertsTop is assigned further down, before any click can arrive. Checking this
        // filter checks every alert view, and unchecking it unchecks them all.
        mLiveAlertsAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiveAlertsTop.setChecked(false);
                mLiveAlertsAll.toggle();
                liveAlertsContainer.checkAllLiveAlerts(mLiveAlertsAll.isChecked());
                if (listener != null) {
                    listener.onCheckedAlertsChanged(liveAlertsContainer.getCheckedLiveAlerts());
                }
            }
        });

        mLiveAlertsTop = createLiveAlertItemContainer();
        if(mAlertColor != 0 && mAlertColorActive != 0) {
            mLiveAlertsTop.setAlertColors(mAlertColor, mAlertColorActive);
        }
        mLiveAlertsTop.initialize();
        TextView iconTop = (TextView) mLiveAlertsTop.findViewById(R.id.live_alert_icon);
        TextView titleTop = (TextView) mLiveAlertsTop.findViewById(R.id.live_alert_title);

        iconTop.setText(Html.fromHtml("<b>\ue94e</b>"));
        titleTop.setText(Html.fromHtml("<b>" + mTopTitle + "</b>"));

        mLiveAlertsTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiveAlertsAll.setChecked(false);
                mLiveAlertsTop.toggle();
                // A checked top filter selects exactly the top alerts. Unchecking it clears every
                // alert rather than restoring an earlier selection.
                if(mLiveAlertsTop.isChecked()) {
                    liveAlertsContainer.checkTopAlerts();
                } else {
                    liveAlertsContainer.checkAllLiveAlerts(false);
                }
                if (listener != null) {
                    listener.onCheckedAlertsChanged(liveAlertsContainer.getCheckedLiveAlerts());
                }
            }
        });

        // Icon and title start in the inactive colour; LiveAlertView.setChecked switches them to
        // the active colour once a filter is checked.
        if (mAlertColor != 0 && mAlertColorActive != 0) {
            icon.setTextColor(mAlertColor);
            iconTop.setTextColor(mAlertColor);
            title.setTextColor(mAlertColor);
            titleTop.setTextColor(mAlertColor);
        }

        LinearLayout row = createItemsHorizontalContainer();
        row.addView(mLiveAlertsAll);
        row.addView(mLiveAlertsTop);

        addView(row);
    }

    public void setAllAlertsChecked(boolean isChecked) {
        mLiveAlertsAll.setChecked(isChecked);
    }

    public void setTopAlertsChecked(boolean isChecked) {
        mLiveAlertsTop.setChecked(isChecked);
    }

    /**
     * Returns the title of whichever filter is checked, or null when neither is.
     */
    public String getActiveFilterTitle() {
        if (mLiveAlertsAll.isChecked()) {
            return mAllTitle;
        }
        if (mLiveAlertsTop.isChecked()) {
            return mTopTitle;
        }
        return null;
    }

    /**
     * Simulates a tap, so the listener is notified. Because the click toggles, calling this while
     * the top filter is already checked turns it off and unchecks every alert.
     */
    public void checkTopAlerts() {
        mLiveAlertsTop.performClick();
    }

    private LinearLayout createItemsHorizontalContainer() {
        LinearLayout row = new LinearLayout(getContext());
        LinearLayout.LayoutParams rowParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(rowParams);
        row.setOrientation(HORIZONTAL);
        // A weight sum of 2, with each item at weight 1 and width 0, gives each filter half the
        // row.
        row.setWeightSum(2);
        return row;
    }

    private LiveAlertView createLiveAlertItemContainer() {
        // Inflated without a parent, so its layout params are set here rather than taken from the
        // layout file.
        LiveAlertView view = (LiveAlertView) LayoutInflater.from(getContext()).inflate(R.layout.live_alert_item, null);
        LinearLayout.LayoutParams tvParams =
                new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        tvParams.weight = 1;
        view.setLayoutParams(tvParams);
        return view;
    }

}
