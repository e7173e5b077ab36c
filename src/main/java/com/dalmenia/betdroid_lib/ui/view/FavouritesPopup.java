/*
 * An in-app notification that confirms a favourite was added or removed. While registered with
 * UserFavourites, between onActivityResume and onActivityPause, each successful add or remove
 * result stores the matching Action and asks the target to show this notification. The target
 * later calls getNotificationView, which inflates the popup layout and applies that Action's
 * glyph, colour and title. Failed requests show nothing.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.ui.InAppNotification;

public class FavouritesPopup extends UserFavourites.SimpleFavouritesListener implements InAppNotification {

	/**
	 * Display time in milliseconds, returned as an int by getShowTime.
	 */
	private static final long SHOWING_TIME = 3000;

    /**
     * Glyph, star colour resource and title resource shown for each outcome.
     */
    enum Action {
        ADDED(R.string.string_empty, R.color.favourite_star_fill_color, "\ue96c"),
        REMOVED(R.string.string_empty, R.color.white, "\ue96d");

        final int titleRes;
		final String filledIcon;
		final int starColorRes;

        Action(int titleRes, int starColorRes, String filledIcon) {
            this.titleRes = titleRes;
            this.filledIcon = filledIcon;
            this.starColorRes = starColorRes;
        }
    }

    private InAppNotificationTarget target;
	private Action action;
	
	public FavouritesPopup(InAppNotificationTarget target) {
		this.target = target;
	}

	@Override
	public int getContentLayoutId() {
		return R.id.inapp_notification_root;
	}

	@Override
	public int getShowTime() {
		return (int) SHOWING_TIME;
	}

	@Override
	public Uri getSoundUri() {
		return null;
	}

	@Override
	public View getNotificationView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.favourites_popup, null);
		TextView iconTextView = (TextView) view.findViewById(R.id.favourites_icon);
		TextView titleTextView = (TextView) view.findViewById(R.id.favourites_title);

		iconTextView.setText(action.filledIcon);
        int starColor = ContextCompat.getColor(context, action.starColorRes);
        iconTextView.setTextColor(starColor);

		titleTextView.setText(action.titleRes);
		return view;
	}

	public void onActivityResume() {
		UserFavourites.registerListener(this);
	}

	public void onActivityPause() {
		UserFavourites.unregisterListener(this);
	}

	@Override
	public void onFavoriteAddingRequestFinished(Favourite favorite, boolean succeed) {
		if (succeed) {
            action = Action.ADDED;
			target.tryToShowInAppNotification(this);
		}
	}

	@Override
	public void onFavoriteRemovingRequestFinished(Favourite favorite, boolean succeed) {
		if (succeed) {
            action = Action.REMOVED;
			target.tryToShowInAppNotification(this);
		}
	}

	@Override
	public void onAdditionalAction(Context context) {
	}

	@Override
	public void onCloseAction(Context context) {
	}

	@Override
	public void onContentAction(Context context) {
	}

}
