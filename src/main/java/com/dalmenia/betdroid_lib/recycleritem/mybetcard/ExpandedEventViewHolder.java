/*
 * Binds the views of one expanded bet event to final fields, so later code can fill them without
 * repeated lookups. The two static factories are the only way in: one wraps an existing view, the
 * other first inflates a layout. Both pass the root to the private constructor, which looks up
 * every child once. The event summary part is delegated to a nested EventSummaryViewHolder built
 * from its own sub-view.
 */
package com.dalmenia.betdroid_lib.recycleritem.mybetcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.listitem.event.EventSummaryViewHolder;

public class ExpandedEventViewHolder {
	public final View rootView;
	public final EventSummaryViewHolder summaryView; //nested event summary view
	public final TextView marketName;
	public final TextView resultName;
	public final TextView wonResultName;
	public final TextView resultStatusIcon;
	public final TextView odds;
	public final View protektorContainer;
	public final TextView protektorIcon;

	/** Applies view holder to the given view */
	public static ExpandedEventViewHolder forView(View view) {
		return new ExpandedEventViewHolder(view);
	}

	/** Inflates a view from the resource layout id and applies view holder to it */
	public static ExpandedEventViewHolder fromResource(Context context, @LayoutRes int layoutId) {
		// Inflates with no parent, so the returned view is detached and the caller must attach it.
		View view = LayoutInflater.from(context).inflate(layoutId, null, false);
		return new ExpandedEventViewHolder(view);
	}

	private ExpandedEventViewHolder(View rootView) {
		this.rootView = rootView;
		// The summary holder gets only the eli_details_root subtree, not the whole root, so its
		// own lookups stay inside that part of the layout.
		summaryView = EventSummaryViewHolder.forView(rootView.findViewById(R.id.eli_details_root));
		marketName = (TextView) rootView.findViewById(R.id.mybet_expanded_event_market_name);
		resultName = (TextView) rootView.findViewById(R.id.mybet_expanded_event_result_name);
		resultStatusIcon = (TextView) rootView.findViewById(R.id.mybet_expanded_event_result_status_icon);
		wonResultName = (TextView) rootView.findViewById(R.id.mybet_expanded_event_won_result_name);
		odds = (TextView) rootView.findViewById(R.id.mybet_expanded_event_odds);
		protektorContainer = rootView.findViewById(R.id.mybet_expanded_event_protektor_container);
		protektorIcon = (TextView) rootView.findViewById(R.id.mybet_expanded_event_protektor_icon);
	}
}
