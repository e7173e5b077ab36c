/*
 * List row that shows the login duration time. Both creating and filling the view are delegated to
 * LoginDurationTimeBinder, and the item keeps no state of its own.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.view.View;
import android.view.ViewGroup;

import com.dalmenia.betdroid_lib.ui.view.LoginDurationTimeBinder;

public class LoginDurationTimeListItem extends BaseGeneralListItem<LoginDurationTimeListItem.Holder> {
	
	public LoginDurationTimeListItem() {
		super(Holder.class);
	}

	@Override
	protected Holder onCreateViewHolder(ViewGroup parent) {
		return new Holder(LoginDurationTimeBinder.createView(parent.getContext()));
	}

	@Override
	protected void onBindViewHolder(ViewGroup parent, Holder holder, boolean firstTime) {
		// The cast relies on createView returning a TimeView as the holder's root view.
		final LoginDurationTimeBinder.TimeView loginDuration = (LoginDurationTimeBinder.TimeView) holder.rootView;
		LoginDurationTimeBinder.bind(loginDuration);
	}
	
	@Override
	public ListItemViewType getViewType() {
		return ListItemViewType.LOGIN_DURATION_TIME;
	}

	/**
	 * The holder adds nothing beyond the root view.
	 */
	static class Holder extends ListItemHolder {
        public Holder(View v) {
            super(v);
        }
    }

}
