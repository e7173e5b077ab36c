/*
 * Mutable bag of parameters for subscribing to, unsubscribing from or excluding live alerts at
 * sport, league or event level. Every field is boxed, so null means the value was not set. The
 * constructors set the sport, action, league and score ids, plus the event id when it is given;
 * the group ids and live flags can only be set through setters.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import java.util.List;

/*
 * Class represent one Live Alert subscription
 */
public class LiveAlertSubscriptionParams {
    /**
     * These three values are the kinds of request that one parameter set can describe.
     */
    public enum SubscriptionAction {
        subscription,
        unsubscription,
        exclude
    };

    /**
     * All ids and flags start as null, including after the no-argument constructor, so callers
     * must check for null before unboxing.
     */
    private Long mEventId;
    private Long mEventGroupId;
    private Boolean isEventLive;
    private Long mLeagueId;
    private Long mSportId;
    private Long mLeagueGroupId;
    private Boolean isLeagueLive;
    private SubscriptionAction mAction;
    /**
     * Holds the score ids; the list passed to the constructor or setter is stored by reference.
     */
    private List<Integer> mCNSScoreIds;

    public LiveAlertSubscriptionParams() {}

    public LiveAlertSubscriptionParams(Long sportId, SubscriptionAction action, Long leagueId, List<Integer> cnsScoreId) {
        mSportId = sportId;
        mAction = action;
        mLeagueId = leagueId;
        mCNSScoreIds = cnsScoreId;
    }

    public LiveAlertSubscriptionParams(Long sportId,SubscriptionAction action, Long leagueId, Long eventId, List<Integer> cnsScoreId) {
        // Delegates to the four-argument constructor, so an event-level subscription also carries
        // the sport, league and action values.
        this(sportId, action, leagueId, cnsScoreId);
        mEventId = eventId;
    }

    public Long getSportId() {
        return mSportId;
    }

    public void setSportId(Long sportId) {
        this.mSportId = sportId;
    }

    public Long getEventId() {
        return mEventId;
    }

    public void setEventId(Long eventId) {
        this.mEventId = eventId;
    }

    public Long getEventGroupId() {
        return mEventGroupId;
    }

    public void setEventGroupId(Long eventGroupId) {
        this.mEventGroupId = eventGroupId;
    }

    /**
     * Returns a Boolean that may be null, so auto-unboxing it in a condition can throw.
     */
    public Boolean isEventLive() {
        return isEventLive;
    }

    public void setEventLive(Boolean eventLive) {
        isEventLive = eventLive;
    }

    public Long getLeagueId() {
        return mLeagueId;
    }

    public void setLeagueId(Long leagueId) {
        this.mLeagueId = leagueId;
    }

    public Long getLeagueGroupId() {
        return mLeagueGroupId;
    }

    public void setLeagueGroupId(Long leagueGroupId) {
        this.mLeagueGroupId = leagueGroupId;
    }

    public Boolean isLeagueLive() {
        return isLeagueLive;
    }

    public void setLeagueLive(Boolean leagueLive) {
        isLeagueLive = leagueLive;
    }

    public SubscriptionAction getAction() {
        return mAction;
    }

    public void setAction(SubscriptionAction action) {
        this.mAction = action;
    }

    public List<Integer> getCNSScoreIds() {
        return mCNSScoreIds;
    }

    public void setCNSScoreIds(List<Integer> CNSScoreIds) {
        this.mCNSScoreIds = CNSScoreIds;
    }
}
