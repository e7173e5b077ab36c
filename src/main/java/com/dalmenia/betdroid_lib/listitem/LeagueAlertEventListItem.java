package com.dalmenia.betdroid_lib.listitem;

import android.content.Context;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.Sports;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.util.TimeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LeagueAlertEventListItem extends BaseGeneralListItem<LeagueAlertEventListItem.Holder> {

    /**
     * These labels are read once, when the class loads, from the application instance.
     */
    private static final String TODAY = BetdroidApplication.instance().getString(R.string.string_empty).toUpperCase();
    private static final String TOMORROW = BetdroidApplication.instance().getString(R.string.string_empty).toUpperCase();
    private static final String ALL_EVENTS = BetdroidApplication.instance().getString(R.string.string_empty);

    private Event mEvent;
    private boolean isChecked;
    private View.OnClickListener mAdditionalClickListener;

    private String mLeagueName;
    private long mSportId;
    private boolean hasDataHeader;

    public LeagueAlertEventListItem(Event event, boolean hasDataHeader) {
        super(Holder.class);
        mEvent = event;
        this.hasDataHeader = hasDataHeader;
    }

    /**
     * This constructor leaves mEvent null, so binding takes the subtitle branch and hasDataHeader
     * stays false.
     */
    public LeagueAlertEventListItem(String leagueName, long sportId) {
        super(Holder.class);
        mLeagueName = leagueName;
        mSportId = sportId;
    }

    @Override
    protected Holder onCreateViewHolder(ViewGroup parent) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.league_alert_event_list_item, parent, false);
        return new Holder(rowView);
    }

    @Override
    protected void onBindViewHolder(ViewGroup parent, final Holder holder, boolean dividerLine) {
        // A row with no event keeps this HTML title, which renders as empty bold text.
        String title = "<b></b>";
        if (mEvent != null) {
            title = mEvent.getEventShortName();
            holder.mSubtitle.setVisibility(View.GONE);
        } else {
            int stringId = Sports.getSportByID(mSportId).measures.getAlertsAllEventsStringId();
            holder.mSubtitle.setVisibility(View.VISIBLE);
            holder.mSubtitle.setText(stringId);
        }

        holder.mTitle.setText(Html.fromHtml(title));

        holder.mIcon.setText("\uea5d");

        // The date header needs mEvent, so it is used only with the event constructor.
        if (hasDataHeader) {
            holder.mHeader.setVisibility(View.VISIBLE);
            Date time = new Date(mEvent.getStartTime().toMillis(true));
            String hd = getStringData(parent.getContext(), time);
            // Today and tomorrow replace the formatted date with their labels; any other day keeps
            // the date string.
            if (TimeHelper.isToday(time)) {
                hd = TODAY;
            } else if (TimeHelper.isTomorrow(time)) {
                hd = TOMORROW;
            }
            holder.mHeaderTitle.setText(hd);
        } else {
            holder.mHeader.setVisibility(View.GONE);
        }

        updateViewState(holder);

        InstrumentationCallbacks.setOnClickListenerCalled(holder.rootView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is flipped before the extra listener runs, so the listener reads the
                // new value through isChecked().
                isChecked = !isChecked;
                updateViewState(holder);
                if (mAdditionalClickListener != null) {
                    mAdditionalClickListener.onClick(holder.rootView);
                }
            }
        });
    }

    /**
     * Formats a date with the user's system date-format setting, used as a SimpleDateFormat
     * pattern.
     */
    private String getStringData(Context context, Date date) {

		/*
		 * Get date string from system
		 */
        String ds = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);

		/*
		 * Use date string in SimpleDateFormat format, if not empty. Otherwise
		 * use default system medium date format.
		 */
        java.text.DateFormat format;
        // When the setting is empty or missing, the platform's medium date format for the app
        // context is used instead.
        if (TextUtils.isEmpty(ds)) {
            format = DateFormat.getMediumDateFormat(context.getApplicationContext());
        } else {
            format = new SimpleDateFormat(ds);
        }

        return format.format(date);
    }

    /**
     * The title, subtitle and icon are enabled only while checked, and the icon glyph switches
     * between the checked and unchecked forms, so styling can follow the state.
     */
    private void updateViewState(Holder holder) {
        holder.mTitle.setEnabled(isChecked);
        holder.mSubtitle.setEnabled(isChecked);
        holder.mIcon.setEnabled(isChecked);
        String icon = isChecked ? "\uea5f" : "\uea5d";
        holder.mIcon.setText(icon);
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.LEAGUE_ALERT_EVENT;
    }

    public void setAdditionalClickListener(View.OnClickListener additionalClickListener) {
        mAdditionalClickListener = additionalClickListener;
    }

    static class Holder extends ListItemHolder {

        public TextView mTitle;
        public TextView mSubtitle;
        public TextView mIcon;

        public View mHeader;
        public TextView mHeaderTitle;

        private Holder(View rootView) {
            super(rootView);
            mHeader = rootView.findViewById(R.id.league_alerts_event_header);
            mHeaderTitle = (TextView) rootView.findViewById(R.id.league_alerts_event_header_title);
            mTitle = (TextView) rootView.findViewById(R.id.league_alert_event_title);
            mSubtitle = (TextView) rootView.findViewById(R.id.league_alert_event_subtitle);
            mIcon = (TextView) rootView.findViewById(R.id.league_alert_event_radio);
        }
    }

    public Event getEvent() {
        return mEvent;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Only the field changes here; the row shows the new state when it is next bound.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

}
