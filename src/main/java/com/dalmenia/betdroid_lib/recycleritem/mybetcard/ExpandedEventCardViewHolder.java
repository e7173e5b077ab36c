package com.dalmenia.betdroid_lib.recycleritem.mybetcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.view.pager.RecyclablePagerAdapter;

/**
 * View holder for an expanded event card.
 */
public class ExpandedEventCardViewHolder extends RecyclablePagerAdapter.Holder {
	public final View cardContentLayout;
	public final ExpandedEventViewHolder expandedEventViewHolder;

	/** Applies view holder to the given view */
	public static ExpandedEventCardViewHolder forView(View view) {
		return new ExpandedEventCardViewHolder(view);
	}

	/** Inflates a view from the resource layout id and applies view holder to it */
	public static ExpandedEventCardViewHolder fromResource(Context context, @LayoutRes int layoutId) {
		// Inflated without a parent, so the root layout params in the XML are ignored until the
		// view is attached.
		View view = LayoutInflater.from(context).inflate(layoutId, null, false);
		return new ExpandedEventCardViewHolder(view);
	}

	public ExpandedEventCardViewHolder(View view) {
		super(view);
		// Both holders share one root view, so the event fields are looked up inside the card
		// layout.
		expandedEventViewHolder = ExpandedEventViewHolder.forView(view);
		cardContentLayout = view.findViewById(R.id.my_bet_expanded_event_card_content_layout);
	}
}
