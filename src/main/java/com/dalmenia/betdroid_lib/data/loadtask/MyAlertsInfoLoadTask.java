/*
 * Resolves display details for a user's alerts. The constructor flattens the alert map into
 * request parameters and, as a side effect, builds one MyAlert per id. dataLoading asks
 * SearchManager for the names on the worker thread. onDataLoaded matches each alert against the
 * result, fills in names and content counts, and hands only the matched alerts to the listener.
 */
package com.dalmenia.betdroid_lib.data.loadtask;

import android.os.Handler;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.live_alerts.LiveAlertsManager;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertsProvider;
import com.dalmenia.betdroid_lib.live_alerts.MyAlert;
import com.dalmenia.betdroid_lib.live_alerts.MyAlertsComponent;
import com.dalmenia.betdroid_lib.search.MyAlertsData;
import com.dalmenia.betdroid_lib.search.SearchManager;
import com.dalmenia.betdroid_lib.util.SystemHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyAlertsInfoLoadTask extends PreloadTask {
	
	private final String mType;
	private final MyAlertsComponent mDataListener;
	/**
	 * Filled only inside buildParameters during construction, in the map's iteration order.
	 */
	private final List<MyAlert> mAlertsList = new ArrayList<>();
	private final HashMap<String, String> mParameters;
	private final MyAlert mAlert;
	private Map<Long, MyAlertsData> mResultData;
	
	public MyAlertsInfoLoadTask(Handler handler, PerformingTaskListener listener, String type, 
			MyAlert alert, LinkedHashMap<String, List<Long>> alerts, MyAlertsComponent dataListener) {
		super(handler, listener);
		mType = type;
		mAlert = alert;
		mParameters = buildParameters(alerts);
		mDataListener = dataListener;
	}

	@Override
	protected void dataLoading() {
		// With no alert types, the lookup is skipped and an empty result makes the listener
		// receive an empty list.
		if (mParameters.isEmpty()) {
			mResultData = new HashMap<>();
		} else {
			mResultData = SearchManager.instance().getNamesByIds(mType, mParameters);
		}
	}

	@Override
	protected void onDataLoaded() {
		// A null lookup result means the listener is never called for this task.
		if (mResultData != null) {
			List<MyAlert> filteredAlerts = new ArrayList<>();
			for (MyAlert alert : mAlertsList) {
				Long id = alert.getID();
				MyAlertsData data = null;
				String alertType = alert.getType();
				// Event, league and sport alerts are found by id as the map key. Group alerts scan
				// every value for a matching group id, and the last match wins. Any other type
				// leaves data null, so the alert is dropped.
				switch (alertType) {
				case "eventid":
				case "leagueid":
				case "sportid":
					data = mResultData.get(id);
					break;
				case "groupid":
				case "leaguegroupid":
					for (MyAlertsData object : mResultData.values()) {
						if (SystemHelper.isEquals(object.getGroupId(), id)) {
							data = object;
						}
					}
					break;
				}
				if (data != null) {
					Long sportId = data.getSportId();
					// A missing sport id is stored as 0.
					alert.setSportID(sportId == null ? 0 : sportId);
					alert.setName(data.getName());
					alert.setSportName(data.getSportName());
					alert.setRegionName(data.getRegionName());
					int contentCount = getAlertContentCount(alertType, id);
					alert.setContentCount(contentCount);
					filteredAlerts.add(alert);
				}
			}
			mDataListener.onDataLoaded(mType, mAlert, filteredAlerts);
		}
	}

	/**
	 * Each map key becomes one parameter holding its comma-joined ids. Event ids get a fixed
	 * prefix each, e.g. eventid [5, 7] becomes the two prefixed ids joined by a comma, while
	 * sportid [1] becomes "1".
	 */
	private HashMap<String, String> buildParameters(LinkedHashMap<String, List<Long>> alerts) {
		Set<Map.Entry<String, List<Long>>> alertEntries = alerts.entrySet();
		HashMap<String, String> parameters = new HashMap<>(alertEntries.size());
		for (Map.Entry<String, List<Long>> entry : alertEntries) {
			List<Long> ids = entry.getValue();
			String alertType = entry.getKey();
			String alertValues;
			switch (alertType) {
			case "eventid":
				List<String> eventIDs = new ArrayList<String>(ids.size());
				for (Long id : ids) {
					eventIDs.add("bwin_" + id.toString());
				}
				alertValues = TextUtils.join(",", eventIDs);
				break;
			default:
				alertValues = TextUtils.join(",", ids);
				break;
			}
			for (Long id : ids) {
				mAlertsList.add(new MyAlert(id, alertType));
			}
			parameters.put(alertType, alertValues);
		}
		return parameters;
	}

	/**
	 * Sport alerts count the leagues under the sport, and league and league-group alerts count the
	 * events in the league. A subscribed league yields an empty map, so the sum is 0 and the
	 * result is -1. Other types, or a null map from the provider, give 0.
	 */
	private int getAlertContentCount(String type, long id) {
		LiveAlertsProvider live = LiveAlertsManager.instance().getAlertsProvider();
		int count = -1;
		Map<String, List<Long>> items = null;
		switch (type) {
			case "sportid":
			items = live.getLeaguesForSport(id);
			break;
			case "leagueid":
			if (live.isSubscribedOnLeague(id, false)) {
				items = new LinkedHashMap<String, List<Long>>();
			} else {
				items = live.getEventsForLeague(id, false);
			}
			break;
			case "leaguegroupid":
			if (live.isSubscribedOnLeague(id, true)) {
				items = new LinkedHashMap<String, List<Long>>();
			} else {
				items = live.getEventsForLeague(id, true);
			}
			break;
		}
		if (items != null) {
			int sum = 0;
			for (Map.Entry<String, List<Long>> entry : items.entrySet()) {
				sum += entry.getValue().size();
			}
			count = sum == 0 ? -1 : sum;
		} else {
			count = 0;
		}
		return count;
	}
}
