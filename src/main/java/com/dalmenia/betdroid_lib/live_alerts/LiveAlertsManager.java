/*
 * Keeps every live-alert subscription known to the app in one in-memory list and answers questions
 * about it by sport, league, league group, event and event group. An entry is league-level when it
 * has no positive event id and event-level otherwise; an event-level entry with action exclude
 * marks one event left out of a subscribed league. addLiveAlertParams merges a single change into
 * the list, and updateLiveAlerts replaces the whole list and tells change listeners. The
 * provider's unsubscribe calls drop the matching entries from the list and then pass them to a
 * LiveAlertSubscriptionTask. Its map-returning queries use the same key names that its
 * unsubscribe(String, ...) accepts.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams.SubscriptionAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LiveAlertsManager {

	/**
	 * Built once when the class loads, and instance() returns it, so all callers share the one
	 * list of entries below.
	 */
	private static LiveAlertsManager instance = new LiveAlertsManager();
	
	/**
	 * Reads mLiveAlertParams through the enclosing instance at call time, so this field being
	 * declared above the list does not matter.
	 */
	private LiveAlertsProvider mAlertsProvider = new LiveAlertsProvider() {
		
		@Override
		public void unsubscribeSports(List<Long> sportsIDs, OnSubscriptionListener listener) {
			// Gathers every entry of each sport, league-level and event-level alike, into one
			// batch so that one task sends them all.
			List<LiveAlertSubscriptionParams> params = new ArrayList<LiveAlertSubscriptionParams>();
			for (Long id : sportsIDs) {
                List<LiveAlertSubscriptionParams> sportSubscriptions = getSportSubscriptions(id);
                if (sportSubscriptions != null) {
                    params.addAll(sportSubscriptions);
                }
			}
			unsubscribe(params, listener);
		}
		
		@Override
		public void unsubscribeLeagues(List<Long> leaguesIDs, boolean leagueGroup, OnSubscriptionListener listener) {
            List<LiveAlertSubscriptionParams> params = new ArrayList<LiveAlertSubscriptionParams>();
            for (Long id : leaguesIDs) {
               List<LiveAlertSubscriptionParams> leagueSubscriptions;
                // The group lookup returns null for a null id, and the null check below skips that
                // case.
                if (leagueGroup) {
                    leagueSubscriptions = getLeagueSubscriptionsByLeagueGroupId(id);
                } else {
                    leagueSubscriptions = getLeagueSubscriptionsByLeagueId(id);
                }

                if (leagueSubscriptions != null) {
                    params.addAll(leagueSubscriptions);
                }
            }

            unsubscribe(params, listener);
		}
		
		@Override
		public void unsubscribeEvents(List<Long> ids, boolean eventGroup, OnSubscriptionListener listener) {
            List<LiveAlertSubscriptionParams> params = new ArrayList<LiveAlertSubscriptionParams>();
            for (Long id : ids) {
                Long eventId;
                Long eventGroupId;
                // Exactly one id is set; getEventSubscription never matches a null event id, so in
                // group mode only the group lookup can find an entry.
                if (eventGroup) {
                    eventGroupId = id;
                    eventId = null;
                } else {
                    eventId = id;
                    eventGroupId = null;
                }

                // Only the first match for each id is collected, so any other entry for the same
                // event stays in the list.
                LiveAlertSubscriptionParams eventSubscription = getEventSubscription(eventId, eventGroupId);
                if (eventSubscription != null) {
                    params.add(eventSubscription);
                }

            }

            unsubscribe(params, listener);
		}
		
		@Override
		public void unsubscribe(String paramName, List<Long> ids, OnSubscriptionListener listener) {
				// The cases are the keys produced by the map-returning queries, so a key and its
				// id list can be passed straight back here; an unknown key does nothing and the
				// listener is never called.
				switch (paramName) {
				case "sportid":
					unsubscribeSports(ids, listener);
					break;
				case "leagueid":
					unsubscribeLeagues(ids, false, listener);
					break;
				case "leaguegroupid":
					unsubscribeLeagues(ids, true, listener);
					break;
				case "eventid":
					unsubscribeEvents(ids, false, listener);
					break;
				case "groupid":
					unsubscribeEvents(ids, true, listener);
					break;
				default:
					break;
				}
		}
		
		@Override
		public void unsubscribeAll(OnSubscriptionListener listener) {
			// The copy is needed because unsubscribe removes each entry from mLiveAlertParams
			// while it loops over params; looping over the live list would throw
			// ConcurrentModificationException.
			List<LiveAlertSubscriptionParams> params =  new ArrayList<>(mLiveAlertParams);
			unsubscribe(params, listener);
		}
		
		private void unsubscribe(List<LiveAlertSubscriptionParams> params, final OnSubscriptionListener listener) {
			// With nothing to send, no task is created and the listener gets neither a start nor a
			// finish callback.
			if (params.isEmpty()) {
				return;
			}
			
			for (LiveAlertSubscriptionParams p : params) {
				// Changes the stored objects themselves, so the task sends them with action
				// unsubscription.
				p.setAction(SubscriptionAction.unsubscription);
			}

			LiveAlertSubscriptionTask task = new LiveAlertSubscriptionTask();
			// Passes the task's callbacks on to the caller's listener, which may be null.
			task.setSubscriptionListener(new LiveAlertSubscriptionTask.OnSubscriptionListener() {
				@Override
				public void onPreSubscription() {
					if (listener != null) {
						listener.onStartSubscription();
					}
				}
				
				@Override
				public void onPostSubscription(Boolean result) {
					if (listener != null) {
						listener.onFinishSubscription(result);
					}
				}
			});
			
			// Entries leave the local list before the task runs, whatever result later reaches
			// onPostSubscription; this method puts nothing back.
			for (LiveAlertSubscriptionParams p : params) {
				removeLiveAlertParams(p);
			}
			
			task.execute(params);
		}
		
		@Override
		public List<Long> getSportsIDs() {
			List<Long> sportsIDs = new ArrayList<Long>();
			
			for (LiveAlertSubscriptionParams params : mLiveAlertParams) {
				Long id = params.getSportId();
				if (!sportsIDs.contains(id)) {
					sportsIDs.add(id);
				}
			}
			
			return sportsIDs;
		}
		
		@Override
		public LinkedHashMap<String, List<Long>> getLeaguesForSport(Long sportID) {
			LinkedHashMap<String, List<Long>> result = new LinkedHashMap<String, List<Long>>();

			List<Long> leagueGroups = new ArrayList<Long>();
			List<Long> leagues = new ArrayList<Long>();
			
			List<LiveAlertSubscriptionParams> subscriptions = getSportSubscriptions(sportID);

			
			// Example: entries (league 5, group 0), (league 6, group 9) and (league 7, group 9)
			// give leaguegroupid [9] and leagueid [5].
			for (LiveAlertSubscriptionParams params : subscriptions) {
				Long leagueGroupID = params.getLeagueGroupId();
				Long leagueID = params.getLeagueId();
				// An entry with no positive league group is listed by league id; a grouped entry
				// is listed only by its group, so its league id never appears under leagueid.
				if (leagueGroupID == null || leagueGroupID <= 0) {
					if (!leagues.contains(leagueID)) {
						leagues.add(leagueID);
					}
					continue;
				}
				
				if (!leagueGroups.contains(leagueGroupID)) {
					leagueGroups.add(leagueGroupID);
				}
			}
			// Groups go in first, so the map iterates leaguegroupid before leagueid; empty lists
			// are left out, so the result can be an empty map.
			if (!leagueGroups.isEmpty()) {
				result.put("leaguegroupid", leagueGroups);
			}
			
			if (!leagues.isEmpty()) {
				result.put("leagueid", leagues);
			}
			
		
			return result;
		}
		
		@Override
		public LinkedHashMap<String, List<Long>> getEventsForLeague(Long leagueID, boolean leagueGroup) {
			LinkedHashMap<String, List<Long>> result = new LinkedHashMap<String, List<Long>>();
			
			List<Long> eventGroups = new ArrayList<Long>();
			List<Long> events = new ArrayList<Long>();
			
			List<LiveAlertSubscriptionParams> subscriptions;
			if (leagueGroup) {
				subscriptions = getLeagueSubscriptionsByLeagueGroupId(leagueID);
			} else {
				subscriptions = getLeagueSubscriptionsByLeagueId(leagueID);
			}

			
			for (LiveAlertSubscriptionParams params : subscriptions) {
				Long eventGroupID = params.getEventGroupId();
				Long eventID = params.getEventId();
				// League-level entries have no event and are skipped.
				if (eventID == null || eventID <= 0) {
					continue;
				}
				
				if (eventGroupID == null || eventGroupID <= 0) {
					if (!events.contains(eventID)) {
						// Only entries with action subscription are listed; exclude entries are
						// left out here and are returned by getExcludedEventSubcriptions.
						if (params.getAction().equals(SubscriptionAction.subscription)) {
							events.add(eventID);
						}
					}
					continue;
				}
				
				if (!eventGroups.contains(eventGroupID)) {
					if (params.getAction().equals(SubscriptionAction.subscription)) {
						eventGroups.add(eventGroupID);
					}
				}
			}
			
			if (!eventGroups.isEmpty()) {
				result.put("groupid", eventGroups);
			}
			
			if (!events.isEmpty()) {
				result.put("eventid", events);
			}

			return result;
		}

		@Override
		public boolean isSubscribedOnLeague(Long leagueID, boolean leagueGroup) {
			boolean result = false;
			
			List<LiveAlertSubscriptionParams> subscriptions;
			if (leagueGroup) {
				subscriptions = getLeagueSubscriptionsByLeagueGroupId(leagueID);
			} else {
				subscriptions = getLeagueSubscriptionsByLeagueId(leagueID);
			}
			
			for (LiveAlertSubscriptionParams params : subscriptions) {
				Long eventGroupID = params.getEventGroupId();
				Long eventID = params.getEventId();
				// True as soon as any entry in the league's scope has neither an event id nor an
				// event group; the action is not looked at, and only null or 0 counts as missing
				// in this test.
				if ((eventID == null || eventID == 0) && (eventGroupID == null || eventGroupID == 0)) {
					result = true;
				}
			}
			
			return result;
		}

		@Override
        public LinkedHashMap<String, List<Long>> getMyAlerts() {
            List<Long> leagueIDs = new ArrayList<Long>();
            List<Long> leagueGroupIDs = new ArrayList<Long>();

            List<Long> sportsIDs = getSportsIDs();

            for (Long sportID : sportsIDs) {
                LinkedHashMap<String, List<Long>> leaguesForSport = getLeaguesForSport(sportID);
                List<Long> currentLeagueIDs = leaguesForSport.get("leagueid");
                List<Long> currentLeagueGroupIDs = leaguesForSport.get("leaguegroupid");

                if (currentLeagueIDs != null) {
                    leagueIDs.addAll(currentLeagueIDs);
                }

                if (currentLeagueGroupIDs != null) {
                    leagueGroupIDs.addAll(currentLeagueGroupIDs);
                }
            }

            LinkedHashMap<String, List<Long>> result = new LinkedHashMap<String, List<Long>>();

            // Too many leagues across several sports: report per sport instead
            if (leagueIDs.size() + leagueGroupIDs.size() > 10 && sportsIDs.size() > 1) {
                result = new LinkedHashMap<String, List<Long>>(1);
                result.put("sportid", sportsIDs);
            } else {
                // Here leagueid is put before leaguegroupid, the reverse of the order in
                // getLeaguesForSport.
                if (!leagueIDs.isEmpty()) {
                    result.put("leagueid", leagueIDs);
                }

                if (!leagueGroupIDs.isEmpty()) {
                    result.put("leaguegroupid", leagueGroupIDs);
                }
            }


            return result;
        }
	};
	
	/**
	 * The one ordered store of entries, shared by the provider and every query; updateLiveAlerts
	 * adds its list without removing duplicates.
	 */
	private List<LiveAlertSubscriptionParams> 	mLiveAlertParams = new ArrayList<LiveAlertSubscriptionParams>(100);
	/**
	 * Called by notifyListenersForUpdateLiveAlerts whenever updateLiveAlerts gets a non-null list.
	 */
	private List<OnLiveAlertsChangedListener> mAlertsChangedListeners = new ArrayList<OnLiveAlertsChangedListener>();
	private List<OnSubscriptionListener> 	mSubscriptionListeners = new ArrayList<OnSubscriptionListener>();
	
	private LiveAlertsManager() {
		
	}
	
	public static LiveAlertsManager instance() {
		return instance;
	}
	
	public LiveAlertsProvider getAlertsProvider() {
		return mAlertsProvider;
	}
	
	/**
	 * Merges one change so that each league and each event keeps at most one current entry: it
	 * first removes any older entry the change replaces, then stores the change unless it is a
	 * plain unsubscription.
	 */
	public void addLiveAlertParams(LiveAlertSubscriptionParams params) {
		// A league-level change replaces the first league-level entry of the same league id; the
		// null group makes the lookup match by league id alone.
		if (params.getEventId() == null || params.getEventId() <= 0) {
			LiveAlertSubscriptionParams p = getLeagueSubscription(params.getLeagueId(), null);
			if (p != null) {
				mLiveAlertParams.remove(p);
			}
		}
		
		// A non-positive event id becomes null, which matches no event, so a league-level change
		// only removes an entry with the same event group.
		Long eventIdToMatch = (params.getEventId() != null && params.getEventId() > 0) ? params.getEventId() : null;
		LiveAlertSubscriptionParams paramsToRemove = getEventSubscription(eventIdToMatch, params.getEventGroupId());
		if (paramsToRemove != null) {
			mLiveAlertParams.remove(paramsToRemove);
		}
		
		// Example: league 5 is subscribed and (event 42, league 5, unsubscription) arrives; the
		// change becomes exclude and is stored. With no league subscription it is dropped after
		// the old event entry was removed.
		if (params.getEventId() != null && params.getEventId() > 0 && params.getAction().equals(SubscriptionAction.unsubscription)) {
			LiveAlertSubscriptionParams leagueParams = instance().getLeagueSubscription(params.getLeagueId(), params.getLeagueGroupId());
			if (leagueParams != null && leagueParams.getAction().equals(SubscriptionAction.subscription)) {
				params.setAction(SubscriptionAction.exclude);
			}
		}
		
		// An unsubscription only removes; it is never stored.
		if (!params.getAction().equals(SubscriptionAction.unsubscription)) {
			mLiveAlertParams.add(params);
		}
	}
	
	/**
	 * Removes the first element equal to params, using the equals of the params class.
	 */
	public void removeLiveAlertParams(LiveAlertSubscriptionParams params) {
		mLiveAlertParams.remove(params);
	}

    /**
     * Removes every entry in the league group, then every entry with the league id, at league and
     * at event level; a null group id returns null and is skipped.
     */
    public void clearLeagueSubscriptionParams(Long leagueId, Long leagueGroupId) {
        List<LiveAlertSubscriptionParams> leagueGroupSubscriptions = getLeagueSubscriptionsByLeagueGroupId(leagueGroupId);
        if (leagueGroupSubscriptions != null && !leagueGroupSubscriptions.isEmpty()) {
            for (LiveAlertSubscriptionParams p : leagueGroupSubscriptions) {
                mLiveAlertParams.remove(p);
            }
        }

        List<LiveAlertSubscriptionParams> leagueSubscriptions = getLeagueSubscriptionsByLeagueId(leagueId);
        if (leagueSubscriptions != null && !leagueSubscriptions.isEmpty()) {
            for (LiveAlertSubscriptionParams p : leagueSubscriptions) {
                mLiveAlertParams.remove(p);
            }
        }
    }

	public void clear() {
		mLiveAlertParams.clear();
	}
	
	public void updateLiveAlerts(List<LiveAlertSubscriptionParams> newSubscriptions) {
		// Clears first, so on null the list stays empty and no change listener is called.
		clear();
		if (newSubscriptions == null) {
			return;
		}
		
		mLiveAlertParams.addAll(newSubscriptions);
		notifyListenersForUpdateLiveAlerts();
	}

	public List<LiveAlertSubscriptionParams> getSportSubscriptions(Long sportId) {
		List<LiveAlertSubscriptionParams> subscriptions = new ArrayList<LiveAlertSubscriptionParams>();
		for (LiveAlertSubscriptionParams params : mLiveAlertParams) {
			if (params.getSportId().equals(sportId)) {
				subscriptions.add(params);
			}
		}	
		
		return subscriptions;
	}
	
	/**
	 * A positive league group takes priority; otherwise the first league-level entry with the
	 * league id is returned, or null.
	 */
	public LiveAlertSubscriptionParams getLeagueSubscription(Long leagueID, Long leagueGroupID) {
		LiveAlertSubscriptionParams result = getLeagueSubscriptionByGroupId(leagueGroupID);
		if (result != null) return result;

		for (LiveAlertSubscriptionParams params : mLiveAlertParams) {
			if (params.getLeagueId().equals(leagueID)) {
				if (params.getEventId() == null || params.getEventId() <= 0) {
					result = params;
					break;
				}
			}	
		}
		
		return result;
	}

    /**
     * Matches only league-level entries; a null or non-positive group id returns null without a
     * scan.
     */
    private LiveAlertSubscriptionParams getLeagueSubscriptionByGroupId(Long groupId) {
        LiveAlertSubscriptionParams result = null;

        if (groupId != null && groupId > 0) {
            for (LiveAlertSubscriptionParams params : mLiveAlertParams) {
                if (params.getEventId() == null || params.getEventId() <= 0) {
                    Long currentGroup = params.getLeagueGroupId();
                    if (currentGroup != null && currentGroup > 0 && currentGroup.equals(groupId)) {
                        result = params;
                        break;
                    }
                }
            }
        }

        return result;
    }

	/**
	 * Returns both league-level and event-level entries with this league id.
	 */
	public List<LiveAlertSubscriptionParams> getLeagueSubscriptionsByLeagueId(
			Long leagueID) {
		List<LiveAlertSubscriptionParams> result = new ArrayList<>();
		for (LiveAlertSubscriptionParams params : mLiveAlertParams) {
			if (params.getLeagueId().equals(leagueID)) {
					result.add(params);
			}	
		}
		return result;
	}
	
	/**
	 * Null for a null id; a zero or negative id returns an empty list, because only positive
	 * stored groups can match.
	 */
	public List<LiveAlertSubscriptionParams> getLeagueSubscriptionsByLeagueGroupId(
			Long leagueGroupID) {
		if (leagueGroupID == null) {
			return null;
		}
		List<LiveAlertSubscriptionParams> result = new ArrayList<LiveAlertSubscriptionParams>();
		for (LiveAlertSubscriptionParams params : mLiveAlertParams) {
			Long currentLeagueGroup = params.getLeagueGroupId();
			if (currentLeagueGroup != null && currentLeagueGroup > 0 && currentLeagueGroup.equals(leagueGroupID)) {
					result.add(params);
			}	
		}
		return result;
	}
	
	/**
	 * A positive event group is looked up first, and its first match is returned; otherwise the
	 * first entry with an equal non-null event id, or null.
	 */
	public LiveAlertSubscriptionParams getEventSubscription(Long eventID, Long eventGroupID) {
        LiveAlertSubscriptionParams result = getEventSubscriptionByGroupId(eventGroupID);
        if (result != null) return result;

		for (LiveAlertSubscriptionParams params : mLiveAlertParams) {
            if (params.getEventId() != null && params.getEventId().equals(eventID)) {
                result = params;
                break;
            }
		}	

		return result;
	}

    private LiveAlertSubscriptionParams getEventSubscriptionByGroupId(Long groupId) {
        LiveAlertSubscriptionParams result = null;

        if (groupId != null && groupId > 0) {
            for (LiveAlertSubscriptionParams params : mLiveAlertParams) {
                if (groupId.equals(params.getEventGroupId())) {
                    result = params;
                    break;
                }
            }
        }

        return result;
    }

	/**
	 * Prefers the group's entries and falls back to the league id when the group gives null or
	 * none; returns event-level entries whose action is subscription.
	 */
	public List<LiveAlertSubscriptionParams> getCustomizedEventSubcriptions(Long leagueID, Long leagueGroupID) {
		List<LiveAlertSubscriptionParams> result = new ArrayList<LiveAlertSubscriptionParams>();
		
		List<LiveAlertSubscriptionParams> subscriptions;
		subscriptions = getLeagueSubscriptionsByLeagueGroupId(leagueGroupID);
		if (subscriptions == null || subscriptions.isEmpty()){
			subscriptions = getLeagueSubscriptionsByLeagueId(leagueID);
		}
		
		for (LiveAlertSubscriptionParams params : subscriptions) {
			Long eventID = params.getEventId();
			if (eventID == null || eventID <= 0) {
				continue;
			}
			if (params.getAction().equals(SubscriptionAction.subscription)) {
				result.add(params);
			}
		}
		
		return result;
	}

	/**
	 * Uses the same scope choice as getCustomizedEventSubcriptions, but returns event-level
	 * entries whose action is exclude.
	 */
	public List<LiveAlertSubscriptionParams> getExcludedEventSubcriptions(Long leagueID, Long leagueGroupID) {
		List<LiveAlertSubscriptionParams> result = new ArrayList<LiveAlertSubscriptionParams>();
		
		List<LiveAlertSubscriptionParams> subscriptions;
		subscriptions = getLeagueSubscriptionsByLeagueGroupId(leagueGroupID);
		if (subscriptions == null || subscriptions.isEmpty()){
			subscriptions = getLeagueSubscriptionsByLeagueId(leagueID);
		}

		for (LiveAlertSubscriptionParams params : subscriptions) {
			Long eventID = params.getEventId();
			if (eventID == null || eventID <= 0) {
				continue;
			}
			if (params.getAction().equals(SubscriptionAction.exclude)) {
				result.add(params);
			}
		}
		
		return result;
	}

	/**
	 * An event entry decides alone, and only subscription means true; with no event entry the
	 * league subscription decides. Example: league 5 subscribed, event 42 excluded gives false,
	 * while event 43 with no entry gives true.
	 */
	public boolean isEventSubscribed(Long leagueId, Long groupId, Long eventId, Long eventGroupId) {
		boolean result = false;
		 
		LiveAlertSubscriptionParams params = instance().getEventSubscription(eventId, eventGroupId);

		if (params != null) {
			if (params.getAction().equals(SubscriptionAction.subscription)) {
                result = true;
			}
		} else {
			LiveAlertSubscriptionParams leagueSubscription = instance().getLeagueSubscription(leagueId, groupId);
			if (leagueSubscription != null) {
				if (leagueSubscription.getAction().equals(SubscriptionAction.subscription)) {
                    result = true;
                }
			}			
		}		
		 
		return result;
	}
	
	public void registerAlertsChangedListener(OnLiveAlertsChangedListener listener) {
		mAlertsChangedListeners.add(listener);
	}
	
	public void unregisterAlertsChangedListener(OnLiveAlertsChangedListener listener) {
		mAlertsChangedListeners.remove(listener);
	}
	
	public void registerSubscriptionListener(OnSubscriptionListener listener) {
		mSubscriptionListeners.add(listener);
	}
	
	public void unregisterSubscriptionListener(OnSubscriptionListener listener) {
		mSubscriptionListeners.remove(listener);
	}
	
	/**
	 * Loops over the live listener list, so a listener must not register or unregister from inside
	 * its callback, or ArrayList throws ConcurrentModificationException.
	 */
	public void notifyListenersForUpdateLiveAlerts() {
		for (OnLiveAlertsChangedListener l : mAlertsChangedListeners) {
			l.onLiveAlertsChanged();
		}
	}
	
	/**
	 * The provider's unsubscribe calls report to the listener passed to them, not through this
	 * method.
	 */
	public void notifyAboutStartSubscription() {
		for (OnSubscriptionListener l : mSubscriptionListeners) {
			l.onStartSubscription();
		}
	}
	
	public void notifyAboutFinishSubscription(boolean result) {
		for (OnSubscriptionListener l : mSubscriptionListeners) {
			l.onFinishSubscription(result);
		}
	}
	
	public interface OnLiveAlertsChangedListener {
		public void onLiveAlertsChanged();
	}
	
	public interface OnSubscriptionListener {
		public void onStartSubscription();
		public void onFinishSubscription(boolean result);
	}
}
