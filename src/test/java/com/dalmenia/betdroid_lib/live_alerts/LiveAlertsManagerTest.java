/*
 * Gives LiveAlertsManager a stored subscription and then an unsubscription of one event. The
 * stored result differs by whether the subscription covered the whole league or only that event.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams.SubscriptionAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LiveAlertsManagerTest {

    /**
     * The shared instance keeps state between tests, so each test first calls updateLiveAlerts to
     * set the stored list.
     */
    private final LiveAlertsManager mManager = LiveAlertsManager.instance();

    @Test
    public void unsubscribingAnEventOfASubscribedLeagueStoresAnExclude() {
        // The league-wide subscription uses the constructor without an event id.
        mManager.updateLiveAlerts(Collections.singletonList(new LiveAlertSubscriptionParams(4L, SubscriptionAction.subscription, 46L, Collections.singletonList(1))));
        mManager.addLiveAlertParams(new LiveAlertSubscriptionParams(4L, SubscriptionAction.unsubscription, 46L, 1001L, Collections.<Integer>emptyList()));
        // Unsubscribing one event while its league stays subscribed is kept as an exclude entry
        // for that event rather than removed.
        assertEquals(SubscriptionAction.exclude, mManager.getEventSubscription(1001L, null).getAction());
    }

    @Test
    public void unsubscribingAnEventOutsideASubscribedLeagueRemovesIt() {
        mManager.updateLiveAlerts(Collections.singletonList(new LiveAlertSubscriptionParams(4L, SubscriptionAction.subscription, 47L, 1004L, Collections.singletonList(1))));
        mManager.addLiveAlertParams(new LiveAlertSubscriptionParams(4L, SubscriptionAction.unsubscription, 47L, 1004L, Collections.<Integer>emptyList()));
        // Here the subscription named that event itself, so unsubscribing leaves no entry for it.
        assertNull(mManager.getEventSubscription(1004L, null));
    }
}
