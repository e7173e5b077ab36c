/*
 * Sport row for the live section. A tap hands the Sport to a Listener instead of using the
 * parent's click handling, and the accent color is the red resource for every sport.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.Sport;

public class LiveSportListItem extends SportListItem {

	private Listener mListener;
	
	public LiveSportListItem(Sport sport, Listener listener) {
		super(sport);
		mListener = listener;
	}
	
	@Override
	protected View.OnClickListener getOnClickListener() {
		return new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				mListener.onSportClicked(sport);
			}
		};
	}
	
	public interface Listener {
		void onSportClicked(Sport sport);
	}

	@Override
	public ListItemViewType getViewType() {
		return ListItemViewType.SPORT_LIVE;
	}
	
	@Override
	protected int getColor(Sport sport) {
    	// The sport argument is ignored; the color is resolved through the application context.
    	return ContextCompat.getColor(BetdroidApplication.instance(), R.color.red);
    }
}
