/*
 * Stores a subscription on the account through PosManager without touching LiveAlertsManager. It
 * then runs the periodic external-config task by hand and waits until the manager holds that
 * event. The task is pulled out of PeriodicalUpdateTaskHelper's executor by reflection, so the
 * test need not wait for its schedule.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.data.InfoType;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.pos.PosManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class LiveAlertsRefreshTest {

    @Test
    public void periodicRefreshLoadsTheUsersSubscriptions() throws Exception {
        try (HomeScreen home = HomeScreen.openLoggedIn("alice", "Secret-1")) {
            // Subscribed on another device: only the account knows it
            LiveAlertSubscriptionParams subscription = new LiveAlertSubscriptionParams(4L,
                    LiveAlertSubscriptionParams.SubscriptionAction.subscription, 46L, 1002L, Collections.singletonList(1));
            // Run on another thread and awaited with get, so the account holds the subscription
            // before the refresh runs.
            Executors.newSingleThreadExecutor().submit(() -> PosManager.instance().liveAlertSubscription(Collections.singletonList(subscription))).get();

            // The config refresh is due (every 5 minutes): with live alerts on, it starts their refresh
            PeriodicalUpdateTaskHelper helper = PeriodicalUpdateTaskHelper.getInstance();
            // The executor's entry for this type exists only once the helper has scheduled the
            // task.
            home.waitFor(() -> helper.isPeriodicalUpdateTaskActive(InfoType.external_config));
            // Runs the task on the test thread instead of waiting for its scheduled time.
            scheduledTask(helper, InfoType.external_config).run();
            // The refresh must bring event 1002 from the account into the manager.
            home.waitFor(() -> LiveAlertsManager.instance().getEventSubscription(1002L, null) != null);
        }
    }

    /** The task the helper's executor runs for that type when its time comes. */
    private static Runnable scheduledTask(PeriodicalUpdateTaskHelper helper, InfoType type) throws ReflectiveOperationException {
        // Reads the private fields dataExecutor, threadsInfo (a map keyed by InfoType) and the
        // entry's runnable. Renaming any of them makes this throw NoSuchFieldException.
        Object schedule = ((Map<?, ?>) field(field(helper, "dataExecutor"), "threadsInfo")).get(type);
        return (Runnable) field(schedule, "runnable");
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on the object's runtime class itself, not
        // inherited ones. setAccessible lifts the private access check.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
