/*
 * Builds one event's live alert page and turns the user's choice into a subscription. createView
 * inflates or reuses the layout, then fills the title, the alert checkboxes for the event's sport
 * and the filter toggles, and preselects alerts. Both the alert container and the filter container
 * report changes into checkedAlerts and notify the ChangesListener. Later, subscribeToLiveAlerts
 * compares the selection with the subscription read at setup; if it differs, it sends a
 * subscription task and records the params in LiveAlertsManager. createView must run first, or
 * subscribeToLiveAlerts does nothing.
 */
package com.dalmenia.betdroid_lib.live_alerts.ui.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.Sports;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlert;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionTask;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlerts;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertsManager;
import com.dalmenia.betdroid_lib.live_alerts.ui.LiveAlertFiltersContainer;
import com.dalmenia.betdroid_lib.live_alerts.ui.LiveAlertsContainer;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the listener for its own alerts container, so single checkbox changes arrive through
 * onCheckedAlertsChanged below.
 */
public class EventLiveAlertsPage implements LiveAlertsContainer.OnCheckedAlertsChanged {
    public interface ChangesListener {
        public void onChanged();
    }

    private Context mContext;
    private ChangesListener mListener;
	
    private EventLiveAlertsData  mData;
    /**
     * Null until setInitialAlerts or a change callback sets it. A non-null value is reapplied by
     * the next setInitialAlerts, so a rebuilt view keeps the last selection.
     */
    private List<LiveAlert>      checkedAlerts;
    /**
     * Alerts of the current event or league subscription, reloaded on each setInitialAlerts and
     * compared with the selection before subscribing.
     */
    private List<LiveAlert>      mSavedAlerts = new ArrayList<LiveAlert>();

    private LiveAlertFiltersContainer mLiveAlertFiltersContainer;
    private LiveAlertsContainer mLiveAlertsContainer;
    private View mRootView;

    public EventLiveAlertsPage(Context context, EventLiveAlertsData data, ChangesListener listener){
        mContext = context;
        mData = data;
        mListener = listener;
    }

    /**
     * Reuses pageView when one is given and otherwise inflates the layout with no parent. Either
     * way every view is rebound and the initial selection reapplied.
     */
    public View createView(View pageView) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRootView = pageView;
        if (mRootView == null) {
           mRootView = inflater.inflate(R.layout.live_alerts_event_page, null);
        }

        updateView(mRootView);
        return mRootView;
    }

    /**
     * Order matters: the alerts container must exist before the filters, which are handed
     * mLiveAlertsContainer, and setInitialAlerts uses both.
     */
    private void updateView(View eventPageView) {
        initEventTitleTextView(eventPageView);
        initLiveAlertItems(eventPageView);
        initLiveAlertFilters(eventPageView);

        setInitialAlerts();
    }

    private void initEventTitleTextView(View rootView) {
        TextView tv = (TextView) rootView.findViewById(R.id.event_title);
        final String title = mData.eventTitle;
        if (title != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);

        } else {
            tv.setVisibility(View.GONE);
        }
    }

    private void initLiveAlertItems(View rootView) {
        mLiveAlertsContainer = (LiveAlertsContainer) rootView.findViewById(R.id.live_alerts_items_container);
        // The offered alerts come from the sport matching sportId. They are copied into an
        // ArrayList because Arrays.asList gives a fixed-size view of the array.
        LiveAlert[] alerts = Sports.getSportByID(mData.sportId).liveAlerts.getLiveAlerts();
        List<LiveAlert> list = new ArrayList<LiveAlert>(Arrays.asList(alerts));
        mLiveAlertsContainer.createLiveAlerts(list, this);
    }

    private void initLiveAlertFilters(View rootView) {
        mLiveAlertFiltersContainer = (LiveAlertFiltersContainer) rootView.findViewById(R.id.live_alerts_filter_container);
        // Filter changes come back through this callback. It stores the list the filter reports
        // and notifies the listener, without resyncing the toggles.
        mLiveAlertFiltersContainer.createAlertFilters(mLiveAlertsContainer, new LiveAlertsContainer.OnCheckedAlertsChanged() {
            @Override
            public void onCheckedAlertsChanged(List<LiveAlert> alerts) {
                checkedAlerts = alerts;
                mListener.onChanged();
            }
        });
    }

    @Override
    public void onCheckedAlertsChanged(List<LiveAlert> alerts) {
        mLiveAlertFiltersContainer.setAllAlertsChecked(mLiveAlertsContainer.isAllAlertsChecked());
        mLiveAlertFiltersContainer.setTopAlertsChecked(mLiveAlertsContainer.isTopAlertsChecked());
        checkedAlerts = mLiveAlertsContainer.getCheckedLiveAlerts();
        mListener.onChanged();
    }

	/**
	 * Preference order: a selection already held, then alerts of the current subscription, then
	 * the default top alerts if the data asks for them. At the end checkedAlerts holds whatever
	 * the container reports.
	 */
	public void setInitialAlerts(){
        readSubscribedAlerts();

        if (checkedAlerts != null) {
            checkAlerts(checkedAlerts);
        } else if (!mSavedAlerts.isEmpty()) {
            // if some alerts are in current subscription - select them
            checkAlerts(mSavedAlerts);
        } else {
            if (mData.checkDefaultAlerts) {
                checkDefaultAlerts();
            }
        }

        checkedAlerts = mLiveAlertsContainer.getCheckedLiveAlerts();
    }

    private void checkAlerts(List<LiveAlert> alerts) {
        mLiveAlertsContainer.setCheckedAlerts(alerts);
        mLiveAlertFiltersContainer.setAllAlertsChecked(mLiveAlertsContainer.isAllAlertsChecked());
        mLiveAlertFiltersContainer.setTopAlertsChecked(mLiveAlertsContainer.isTopAlertsChecked());
    }

    /**
     * An event subscription record takes precedence over the league one. If the event record
     * exists but its action is not subscription, the league is never consulted and the saved list
     * stays empty.
     */
    private void readSubscribedAlerts() {
        mSavedAlerts = new ArrayList<LiveAlert>();
        LiveAlertSubscriptionParams params = LiveAlertsManager.instance().getEventSubscription(mData.eventId, mData.eventGroupId);
        if (params != null) {
            if (params.getAction().equals(LiveAlertSubscriptionParams.SubscriptionAction.subscription)) {
                mSavedAlerts = LiveAlerts.getLiveAlertsByScoreIds(params.getSportId(), params.getCNSScoreIds());
            }
        } else {
            LiveAlertSubscriptionParams leagueSubscription = LiveAlertsManager.instance().getLeagueSubscription(mData.leagueId, mData.leagueGroupId);
            if (leagueSubscription != null &&
                    leagueSubscription.getAction().equals(LiveAlertSubscriptionParams.SubscriptionAction.subscription)) {
                mSavedAlerts = LiveAlerts.getLiveAlertsByScoreIds(leagueSubscription.getSportId(), leagueSubscription.getCNSScoreIds());
            }
        }
    }

    private void checkDefaultAlerts() {
        // top alerts checked by default
        mLiveAlertFiltersContainer.checkTopAlerts();
    }

    /**
     * Does nothing before createView. mContext must be a HomeActivity for the cast. The params are
     * generated twice: one list goes to the task, and a fresh one is saved locally.
     */
    public void subscribeToLiveAlerts() {
        if (mRootView == null) {
            return;
        }

        if (((HomeActivity)mContext).isLoggedIn() && ! isSelectedAlertsTheSame()) {
            List<LiveAlertSubscriptionParams> params = generateSubscriptionParams();

            LiveAlertSubscriptionTask pushSubscriptionTask = new LiveAlertSubscriptionTask();
            pushSubscriptionTask.execute(params);

            saveSubscriptionParams(generateSubscriptionParams());

            Prefs.markUserTriedEventLiveAlerts();
        }

    }

    /**
     * With alerts checked, the action is subscription. With none checked, an event subscribed
     * under a subscribed league gives unsubscription. An unsubscribed event under a subscribed
     * league gives exclude, using that league subscription's id. With no league subscription, the
     * action is unsubscription. The result always holds one entry.
     */
    private List<LiveAlertSubscriptionParams> generateSubscriptionParams(){
        List<LiveAlertSubscriptionParams> list = new ArrayList<LiveAlertSubscriptionParams>();

        LiveAlertSubscriptionParams.SubscriptionAction subscriptionAction;
        Long excludedLeagueId = mData.leagueId;
        if (!checkedAlerts.isEmpty()) {
            subscriptionAction = LiveAlertSubscriptionParams.SubscriptionAction.subscription;
        } else {
            LiveAlertSubscriptionParams leagueSubscription = LiveAlertsManager.instance().getLeagueSubscription(mData.leagueId, mData.leagueGroupId);
            if (leagueSubscription != null &&
                    leagueSubscription.getAction().equals(LiveAlertSubscriptionParams.SubscriptionAction.subscription)) {
                // if the league is subscribed we unsubscribe from event. If event is not subscribed we need exclude this event
                LiveAlertSubscriptionParams eventSubscription = LiveAlertsManager.instance().getEventSubscription(mData.eventId, mData.eventGroupId);
                if (eventSubscription != null && eventSubscription.getAction().equals(LiveAlertSubscriptionParams.SubscriptionAction.subscription)) {
                    subscriptionAction = LiveAlertSubscriptionParams.SubscriptionAction.unsubscription;
                } else {
                    subscriptionAction = LiveAlertSubscriptionParams.SubscriptionAction.exclude;
                    excludedLeagueId = leagueSubscription.getLeagueId();
                }

            } else {
                subscriptionAction = LiveAlertSubscriptionParams.SubscriptionAction.unsubscription;
            }
        }

        // Flattens the score ids of all checked alerts in order, keeping duplicates. An empty
        // selection gives an empty list.
        List<Integer> scoreIds = new ArrayList<Integer>();
        for (LiveAlert liveAlert : checkedAlerts) {
            for (int id : liveAlert.getmCMSScoreID()) {
                scoreIds.add(id);
            }
        }

        LiveAlertSubscriptionParams leagueParams = new LiveAlertSubscriptionParams(mData.sportId, subscriptionAction, excludedLeagueId, mData.eventId,
                scoreIds);
        leagueParams.setLeagueGroupId(mData.leagueGroupId);
        leagueParams.setEventGroupId(mData.eventGroupId);
        leagueParams.setEventLive(mData.isLive);

        list.add(leagueParams);
        return list;
    }

    /**
     * Adds every entry first, then notifies listeners once.
     */
    private void saveSubscriptionParams(List<LiveAlertSubscriptionParams> pushSubs) {
        for (LiveAlertSubscriptionParams params : pushSubs) {
            LiveAlertsManager.instance().addLiveAlertParams(params);
        }
        LiveAlertsManager.instance().notifyListenersForUpdateLiveAlerts();
    }

    /**
     * Compares position by position against the container's current list rather than the field.
     * The same alerts in a different order count as changed.
     */
    private boolean isSelectedAlertsTheSame() {
        List<LiveAlert> checkedAlerts = mLiveAlertsContainer.getCheckedLiveAlerts();

        if (checkedAlerts.size() != mSavedAlerts.size()) {
            return false;
        }

        for (int i=0; i < checkedAlerts.size(); i++) {
            if (! mSavedAlerts.get(i).equals(checkedAlerts.get(i))) {
                return false;
            }
        }

        return true;
    }
}
