/*
 * Single toggleable item showing an icon and a title, used both for one live alert and, with no
 * alert, for a filter. setChecked swaps the icon text and recolours the icon and title; it does
 * nothing until initialize has bound the child views.
 */
package com.dalmenia.betdroid_lib.live_alerts.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlert;

public class LiveAlertView extends LinearLayout {

    private TextView mIcon;
    private TextView mTitle;
    private LiveAlert mLiveAlert;
    /**
     * Defaults are read from resources when the view is built. setAlertColors replaces them and
     * must run before initialize(LiveAlert), which applies the inactive colour.
     */
    private int mColorActive = getResources().getColor(R.color.live_alerts_event_enabled);
    private int mColorInactive = getResources().getColor(R.color.live_alerts_event_disabled);
    private boolean isChecked;

    public LiveAlertView(Context context) {
        this(context, null);
    }

    public LiveAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize() {
        mIcon = (TextView) findViewById(R.id.live_alert_icon);
        mTitle = (TextView) findViewById(R.id.live_alert_title);
    }

    public void initialize(LiveAlert alert) {
        initialize();
        mLiveAlert = alert;
        mIcon.setText("\ue94b");
        mTitle.setText(mLiveAlert.getTitleID());
        mIcon.setTextColor(mColorInactive);
        mTitle.setTextColor(mColorInactive);
    }

    public void toggle() {
        setChecked(!isChecked);
    }

    public void setChecked(boolean isChecked) {
        // Does nothing when the state would not change, and also before initialize, in which case
        // the requested state is not recorded.
        if (this.isChecked == isChecked) {
            return;
        }
        if (mIcon == null || mTitle == null) {
            return;
        }
        this.isChecked = isChecked;
        int color = this.isChecked ? mColorActive : mColorInactive;
        String icon_checked = "\ue94d";
        String icon_unchecked = "\ue94b";
        // A view without a LiveAlert, as used for a filter, uses its own pair of icons.
        if(mLiveAlert == null) {
            icon_checked = "\ue94f";
            icon_unchecked = "\ue94e";
        }
        String icon = this.isChecked ? icon_checked : icon_unchecked;
        mIcon.setText(icon);
        mIcon.setTextColor(color);
        mTitle.setTextColor(color);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Filter views have no alert, so they are never top.
     */
    public boolean isTop() {
        return mLiveAlert != null && mLiveAlert.isTop();
    }

    public LiveAlert getLiveAlert() {
        return mLiveAlert;
    }

    public void setAlertColors(int color, int colorActive) {
        mColorInactive = color;
        mColorActive = colorActive;
    }
}
