/*
 * Renders a league header row in a list, adding league-specific controls to the view built by
 * HeaderListItem. getView first lets the parent build or reuse the row and its Holder. It then
 * hides the generic icon, wires the favourite star through UserFavourites, and decides whether to
 * show a live-alerts icon. That icon's glyph and selected state come from hasSubscribedLiveAlerts,
 * which queries LiveAlertsManager. Tapping the icon opens EventLiveAlertsFragment for this one
 * league, going through login first when the user is signed out.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.Sports;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertsManager;
import com.dalmenia.betdroid_lib.live_alerts.SportLiveAlerts;
import com.dalmenia.betdroid_lib.live_alerts.ui.event.EventLiveAlertsData;
import com.dalmenia.betdroid_lib.live_alerts.ui.event.EventLiveAlertsFragment;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.util.LockedClickListener;

import java.util.ArrayList;
import java.util.List;

public class LeagueHeaderListItem extends HeaderListItem {

	public static String REGION_SPLIT = " / ";
	
	private Long sportId;
	private Long leagueId;
	private Long leagueGroupId;
	private String leagueName;
	private boolean live;
	private boolean isPlayable;
	
	public LeagueHeaderListItem(String regionName, String leagueName,
			boolean live, Long sportId, Long leagueId, Long leagueGroupId,
			boolean isPlayable) {
		// The region name becomes the header title; leagueName is kept separately for the
		// favourite and the live-alert data.
		super(regionName, "", true);
		this.live = live;
		this.sportId = sportId;
		this.leagueId = leagueId;
		this.leagueGroupId  = leagueGroupId;
		this.isPlayable = isPlayable;
		this.leagueName = leagueName;
	}

	@Override
	public View getView(View view, ViewGroup viewGroup, boolean isFullscreen){
		final View rootView = super.getView(view,viewGroup,isFullscreen);
		
		rootView.setBackgroundColor(Color.WHITE);
		// The Holder is read from the tag that the parent getView leaves on the row view.
		final HeaderListItem.Holder h = (HeaderListItem.Holder) rootView.getTag();
		h.icon.setVisibility(View.GONE);
		
		// leagueId is narrowed to int for the Favourite, so both leagueId and sportId must be
		// non-null here.
		UserFavourites.setStarState(new Favourite(leagueId.intValue(), sportId.longValue(), leagueName), h.star, h.progress);

		InstrumentationCallbacks.setOnClickListenerCalled(h.star, UserFavourites.getOnClickListener());
		
		final boolean enableLiveAlerts = AppConfig.instance().getFeaturesConfig().isEnableLiveAlerts();
		// All three conditions must hold to show the icon: the sport's liveAlerts setting is not
		// NONE, the league is playable, and the feature flag is on. Otherwise the icon is set to
		// GONE, so a reused row does not keep one from an earlier bind.
		if (Sports.getSportByID(sportId).liveAlerts != SportLiveAlerts.NONE && isPlayable && enableLiveAlerts) {
			h.alertsIcon.setVisibility(View.VISIBLE);	
			String text =  hasSubscribedLiveAlerts() ? "\ue94d" : "\ue94b";
			h.alertsIcon.setText(text);
			h.alertsIcon.setSelected(hasSubscribedLiveAlerts());
			InstrumentationCallbacks.setOnClickListenerCalled(h.alertsIcon, new LockedClickListener() {	
						@Override
						public void onClickAction(final View view) {
							// The cast assumes the row lives inside a HomeActivity; any other host
							// context throws ClassCastException.
							final HomeActivity activity = (HomeActivity) view.getContext(); 
									
							final Bundle bundle = new Bundle();
							final ArrayList<EventLiveAlertsData> dataList = new ArrayList<>();
							// The fragment reads a list of events, so this single league is
							// wrapped in a one-element list.
							dataList.add(new EventLiveAlertsData(leagueName, sportId, leagueId, leagueGroupId, live));
							bundle.putSerializable(EventLiveAlertsFragment.EVENTS, dataList);
							// When signed out, the target fragment's class name and its argument
							// bundle are stored as extras on the activity's intent before login is
							// opened. When signed in, the fragment is added straight away.
							if (!activity.isLoggedIn()) {
								activity.getIntent().putExtra("post_login_fragment", EventLiveAlertsFragment.class.getName());
								activity.getIntent().putExtra("post_login_fragment_arguments", bundle);
								activity.getHomeFManager().openLogin(SlideDirection.DOWN, true);
							} else {
								EventLiveAlertsFragment chooser = new EventLiveAlertsFragment();
								chooser.setArguments(bundle);
								activity.getHomeFManager().addApplicationFragment(chooser, SlideDirection.RIGHT);
							}
						}
					});
		} else {
			h.alertsIcon.setVisibility(View.GONE);
		}

		return rootView;
	}

	/**
	 * Returns true on the first of three checks that passes. First, the exact league-and-group
	 * subscription exists and its action is subscription. Second, any subscription is listed under
	 * leagueGroupId. Third, any subscription is listed under leagueId. The two list checks only
	 * test for a non-empty list and do not look at the action; a null result at any step falls
	 * through to the next.
	 */
	private boolean hasSubscribedLiveAlerts() {
		final LiveAlertsManager liveAlertsManager = LiveAlertsManager.instance();
			
		final LiveAlertSubscriptionParams subscribedLeagueParams = liveAlertsManager.getLeagueSubscription(leagueId, leagueGroupId);
		if (subscribedLeagueParams != null && subscribedLeagueParams.getAction().equals(LiveAlertSubscriptionParams.SubscriptionAction.subscription)) {
			return true;
		} 
		
		final List<LiveAlertSubscriptionParams> subscribedLeagueParamsList = liveAlertsManager.getLeagueSubscriptionsByLeagueGroupId(leagueGroupId);
		if (subscribedLeagueParamsList != null && !subscribedLeagueParamsList.isEmpty()) {
			return true;
		}
		
		final List<LiveAlertSubscriptionParams> groupParamsList = liveAlertsManager.getLeagueSubscriptionsByLeagueId(leagueId);
		if (groupParamsList != null && !groupParamsList.isEmpty()) {
			return true;
		}
		
		return false;
	}
}
