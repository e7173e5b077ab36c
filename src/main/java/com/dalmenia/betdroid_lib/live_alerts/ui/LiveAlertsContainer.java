/*
 * Lays out one toggle per live alert in rows of one or two columns and tracks which alerts are
 * checked. createLiveAlerts sorts the alerts by UI ranking, creates and colours the views, and
 * then picks the column count by measuring the longest title. Each tap toggles a view and reports
 * the full checked list to the listener. The check and query methods act on every view this
 * container has created, and LiveAlertFiltersContainer calls them for its all and top filters.
 */
package com.dalmenia.betdroid_lib.live_alerts.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlert;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveAlertsContainer extends LinearLayout {

    private int mColor;
    private int mColorActive;
    private List<LiveAlertView> mLiveAlertViews;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Fixed space around each item's title, read once from resources when the class loads;
     * getColumnsNumber subtracts it from the half-width.
     */
    public static final float MARGIN = BetdroidApplication.instance().getResources().getDimension(R.dimen.event_live_alerts_padding);
    public static final float PADDING_LEFT = BetdroidApplication.instance().getResources().getDimension(R.dimen.live_alert_item_padding_left);
    public static final float PADDING_RIGHT = BetdroidApplication.instance().getResources().getDimension(R.dimen.live_alert_item_padding_right);
    public static final float ICON_AND_TEXT_SIZE = BetdroidApplication.instance().getResources().getDimension(R.dimen.live_alert_icon_size);

    public LiveAlertsContainer(Context context) {
        super(context);
        mLiveAlertViews = new ArrayList<LiveAlertView>();
        // -1 marks the colours as unset, so the item views keep their resource defaults unless
        // both colours are set.
        mColor = -1;
        mColorActive = -1;
    }

    public LiveAlertsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLiveAlertViews = new ArrayList<LiveAlertView>();
        mColor = -1;
        mColorActive = -1;
    }


    public void setAlertColors(int color, int colorActive) {
        mColor = color;
        mColorActive = colorActive;
    }

    public void createLiveAlerts(List<LiveAlert> liveAlerts, final OnCheckedAlertsChanged listener) {
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        // Sorts the caller's list in place, ascending by UI ranking.
        Collections.sort(liveAlerts, new Comparator<LiveAlert>() {
            @Override
            public int compare(LiveAlert o1, LiveAlert o2) {
                return new Integer(o1.getUIRanking()).compareTo(o2.getUIRanking());
            }
        });

        fillAlertsToColumns(liveAlerts, listener);
    }

    private void fillAlertsToColumns(List<LiveAlert> liveAlerts, OnCheckedAlertsChanged listener) {

        for (LiveAlert liveAlert : liveAlerts) {
            final OnCheckedAlertsChanged innerListener = listener;
            LiveAlertView view = createLiveAlertItemContainer();
            if(mColor != -1 && mColorActive != -1) {
                view.setAlertColors(mColor, mColorActive);
            }
            view.initialize(liveAlert);
            // The listener is called on every tap without a null check, so one must be supplied.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveAlertView view = (LiveAlertView) v;
                    view.toggle();
                    innerListener.onCheckedAlertsChanged(getCheckedLiveAlerts());
                }
            });
            mLiveAlertViews.add(view);
        }
    
        // The views for this call are the last liveAlerts.size() entries of mLiveAlertViews, and
        // indexing from the tail keeps earlier views out of these rows. With five alerts and two
        // columns the rows hold 2, 2 and 1 views. The last row keeps a weight sum of 2, so its
        // single view takes half the width.
        int columnsNumber = getColumnsNumber(liveAlerts);
        int from = 0;
        while (from < liveAlerts.size()) {
            LinearLayout row = createItemsHorizontalContainer(columnsNumber);
            for (int i = 0; i < columnsNumber; i++) {
                if (from + i < liveAlerts.size()) {
                    row.addView(mLiveAlertViews.get(mLiveAlertViews.size() - liveAlerts.size() + from + i));
                }
            }
            addView(row);
            from += columnsNumber;
        }
    }

    // One column when the longest title does not fit into half of the screen width
    private int getColumnsNumber(List<LiveAlert> liveAlerts) {
        int columnsNumber;
        // The half-width uses integer division before becoming a float, so a 1081-pixel screen
        // gives 540.
        int tabletSize = UiHelper.getScreenSize(getContext()).x;
        float width = tabletSize / 2;
        float staticSpace = MARGIN + PADDING_LEFT + PADDING_RIGHT + ICON_AND_TEXT_SIZE;
        width -= staticSpace;
        String longestString = "";
        for (LiveAlert liveAlert : liveAlerts) {
            String name = getContext().getString(liveAlert.getTitleID());
            if (name.length() > longestString.length()) {
                longestString = name;
            }
        }
        // The longest title is picked by character count, and only that one is measured. The paint
        // comes from the first view in this container, with its second child taken as the title,
        // so at least one view must exist. For example, a half-width of 540 minus 100 of static
        // space leaves 440, and 440 times 1.65 is 726. An 800-pixel title then gives one column,
        // and a 700-pixel one gives two.
        TextView alertTextView = (TextView) mLiveAlertViews.get(0).getChildAt(1);
        float textWidth = alertTextView.getPaint().measureText(longestString);
        columnsNumber =  textWidth > width * 1.65 ? 1 : 2;
        return columnsNumber;
    }

    private LinearLayout createItemsHorizontalContainer(int columnsNumber) {
        LinearLayout row = new LinearLayout(mContext);
        LinearLayout.LayoutParams rowParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(rowParams);
        row.setOrientation(HORIZONTAL);
        row.setWeightSum(columnsNumber);
        return row;
    }

    private LiveAlertView createLiveAlertItemContainer() {
        LiveAlertView view = (LiveAlertView) mInflater.inflate(R.layout.live_alert_item, null);
        LinearLayout.LayoutParams tvParams =
                new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        tvParams.weight = 1;
        view.setLayoutParams(tvParams);
        return view;
    }

    public void checkAllLiveAlerts(boolean isChecked) {
        for (LiveAlertView liveAlertView : mLiveAlertViews) {
            liveAlertView.setChecked(isChecked);
        }
    }

    /**
     * Checks exactly the views whose alert is top and unchecks the rest.
     */
    public void checkTopAlerts(){
        for (LiveAlertView liveAlertView: mLiveAlertViews){
            if(liveAlertView.isTop()){
                liveAlertView.setChecked(true);
            }else{
                liveAlertView.setChecked(false);
            }
        }
    }

    /**
     * True only when at least one top view exists, every top view is checked and no other view is.
     * With one top view and two others, checking just the top one gives true and checking one more
     * gives false. With no top views it is false.
     */
    public boolean isTopAlertsChecked(){
        boolean isChecked = false;
        for (LiveAlertView liveAlertView: mLiveAlertViews){
            if(liveAlertView.isTop()){
                isChecked = true;
                if(!liveAlertView.isChecked()){
                    return false;
                }
            }else{
                if(liveAlertView.isChecked()){
                    return false;
                }
            }
        }
        return isChecked;
    }

    /**
     * True when there are no views at all, since none is unchecked.
     */
    public boolean isAllAlertsChecked(){
        for (LiveAlertView liveAlertView: mLiveAlertViews){
            if(!liveAlertView.isChecked()){
                return false;
            }
        }
        return true;
    }

    /**
     * Matching uses the list's contains, so LiveAlert equality decides which views end up checked;
     * views whose alert is not in the list are unchecked.
     */
    public void setCheckedAlerts(List<LiveAlert> checkedAlerts) {
        for (LiveAlertView alertView : mLiveAlertViews) {
            alertView.setChecked(checkedAlerts.contains(alertView.getLiveAlert()));
        }
    }

    /**
     * Alerts come out in view order, which is sorted by UI ranking within each createLiveAlerts
     * call.
     */
    public List<LiveAlert> getCheckedLiveAlerts() {
        List<LiveAlert> checkedAlerts = new ArrayList<LiveAlert>();
        for (LiveAlertView alertView : mLiveAlertViews) {
            if (alertView.isChecked()) {
                checkedAlerts.add(alertView.getLiveAlert());
            }
        }
        return checkedAlerts;
    }

    public interface OnCheckedAlertsChanged {
        void onCheckedAlertsChanged(List<LiveAlert> alerts);
    }

}
