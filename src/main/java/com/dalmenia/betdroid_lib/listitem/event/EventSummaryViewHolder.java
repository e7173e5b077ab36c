/*
 * Finds and caches, once, every child view of an event summary card so the binder can set them
 * without further lookups. A holder is built either around an existing view or around a freshly
 * inflated layout resource. Every field is final, so a holder always belongs to the one view it
 * was built from.
 */
package com.dalmenia.betdroid_lib.listitem.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.view.CircularImageView;
import com.dalmenia.betdroid_lib.ui.view.EventCardCountdownView;

public class EventSummaryViewHolder {
    /**
     * Must be a ViewGroup, because the constructor casts the given view to one. The binder also
     * takes the Context for resources from it.
     */
    public final ViewGroup             rootView;
    public final TextView              sportIcon;
    public final TextView              liveIcon;
    public final TextView              videoIcon;
    public final TextView              liveAlertIcon;
    public final ViewGroup             leagueNameContainer;
    public final TextView              leagueName;
    public final TextView              eventStatus;
    public final EventCardCountdownView countdownView;
    public final Space                 eventStatusRightOffset;
    public final TextView              participant1Name;
    public final TextView              participant2Name;
    public final CircularImageView     participant1Flag;
    public final CircularImageView     participant2Flag;
    public final View                  participantDivider;
    public final View                  participantScoresContainer;
    public final TextView              participant1Score;
    public final TextView              participant2Score;
    public final View                  participant1ServingIndicator;
    public final View                  participant2ServingIndicator;
    /**
     * findViewById returns null when the layout lacks this id, so the binder checks this field for
     * null before using it.
     */
    public final TextView              weatherIndicator;
    public final Space scoresRightOffset;

    /**
     * Wraps a view that is already inflated, for example a recycled list row.
     */
    public static EventSummaryViewHolder forView(View view) {
        return new EventSummaryViewHolder(view);
    }

    /**
     * Inflates without a parent, so layout parameters from the root tag of the resource are not
     * applied until the caller attaches the view.
     */
    public static EventSummaryViewHolder fromResource(Context context, int layoutResource) {
        final View rootView = LayoutInflater.from(context).inflate(layoutResource, null, false);
        return new EventSummaryViewHolder(rootView);
    }

    /**
     * Each field is looked up once, by its id, under the given root. A view of the wrong type
     * makes its cast throw ClassCastException.
     */
    private EventSummaryViewHolder(View view) {
        this.rootView = (ViewGroup) view;
        this.sportIcon = (TextView) view.findViewById(R.id.eli_sport_character);
        this.liveIcon = (TextView) view.findViewById(R.id.eli_live_icon);
        this.videoIcon = (TextView) view.findViewById(R.id.eli_video_icon);
        this.liveAlertIcon = (TextView) view.findViewById(R.id.eli_livealert_icon);
        this.leagueNameContainer = (ViewGroup) view.findViewById(R.id.eli_text_name_container);
        this.leagueName = (TextView) view.findViewById(R.id.eli_text_name);
        this.eventStatus = (TextView) view.findViewById(R.id.eli_text_time);
        this.countdownView = (EventCardCountdownView) view.findViewById(R.id.countdown_view);
        this.eventStatusRightOffset = (Space) view.findViewById(R.id.eli_text_time_right_offset);
        this.participant1Name = (TextView) view.findViewById(R.id.participant1_name);
        this.participant2Name = (TextView) view.findViewById(R.id.participant2_name);
        this.participant1Flag = (CircularImageView) view.findViewById(R.id.participant1_icon);
        this.participant2Flag = (CircularImageView) view.findViewById(R.id.participant2_icon);
        this.participantDivider = view.findViewById(R.id.participant_names_divider);
        this.participantScoresContainer = view.findViewById(R.id.participant_scores_container);
        this.participant1Score = (TextView) view.findViewById(R.id.participant1_score);
        this.participant2Score = (TextView) view.findViewById(R.id.participant2_score);
        this.participant1ServingIndicator = view.findViewById(R.id.participant1_serv_indicator);
        this.participant2ServingIndicator = view.findViewById(R.id.participant2_serv_indicator);
        this.weatherIndicator = (TextView) view.findViewById(R.id.eli_weather_indicator);
        this.scoresRightOffset = (Space) view.findViewById(R.id.eli_scores_right_offset);
    }

}
