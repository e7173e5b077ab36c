/*
 * Tests push handling by feeding a data bundle to the push listener service as a RemoteMessage.
 * Depending on the message type and on whether the screen was paused first, a message either posts
 * one system notification or shows an in-app banner. For a system notification, the test delivers
 * the notification's content intent to a HomeScreen. For an in-app banner, it clicks the root view
 * group's last child. The assertions then look for the navigation event the screen passed to its
 * web page. The last test sends messages lacking required keys and expects no notification.
 */
package com.dalmenia.betdroid_lib.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenia.wrapper_bwines.HomeScreen;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
    }

    /** Delivers a data message to the push service as FCM does. */
    private static void push(String... keyValues) {
        // Arguments are key, value pairs: ("a", "1", "b", "2") stores a to 1 and b to 2; an odd
        // count throws ArrayIndexOutOfBoundsException on the last key.
        Bundle data = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        // setupService creates the service, and the message is built from the bundle.
        Robolectric.setupService(AppGcmListenerService.class).onMessageReceived(new RemoteMessage(data));
        // Runs pending main-thread work so the notification or banner exists before the test looks
        // for it.
        HomeScreen.idle();
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted so far, read from the shadow manager.
        return shadowOf(manager).getAllNotifications();
    }

    /** Taps the only system notification: its intent reaches the home screen. */
    private void tapNotification() {
        // Exactly one notification must exist, so a duplicate post fails here.
        assertEquals(1, notifications().size());
        // getSavedIntent returns the intent the PendingIntent wraps; delivering it to the home
        // screen stands for the tap.
        Intent intent = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        home.deliver(intent);
    }

    /** Taps the in-app notification shown on top of the home screen. */
    private void tapInApp() {
        // The in-app path must not also post a system notification.
        assertTrue(notifications().isEmpty());
        ViewGroup root = home.activity.getRootViewGroup();
        // The banner is taken as the root's last child, the view added on top.
        assertTrue(clickable(root.getChildAt(root.getChildCount() - 1)).performClick());
    }

    /**
     * Returns a view with a click listener: a leaf or a listening view itself, else the first
     * descendant found with a listener; if none has one the group itself is returned, its
     * performClick returns false and the assertion fails.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = clickable(group.getChildAt(i));
            if (found.hasOnClickListeners()) {
                return found;
            }
        }
        return view;
    }

    @Test
    public void betResultPushPostsNotificationThatOpensTheBet() {
        push("Title", "Bet settled", "Message", "Your bet won", "b", "{\"betId\":\"42\"}");
        tapNotification();
        assertTrue(home.toPage(), home.toPage().contains("\"eventName\":\"BetScreenNavigation\""));
        // The bet JSON is nested as a string inside the page's JSON, so its quotes arrive
        // backslash-escaped.
        assertTrue(home.toPage().contains("\"betId\\\":\\\"42\\\""));
    }

    @Test
    public void liveAlertPushShowsInAppNotificationThatOpensTheEvent() {
        push("s", "4", "t", "3", "e", "1234", "l", "Premier League", "Message", "Goal!");
        tapInApp();
        assertTrue(home.toPage(), home.toPage().contains("\"eventName\":\"LiveAlertScreenNavigation\""));
        assertTrue(home.toPage().contains("1234"));
    }

    @Test
    public void freeBetPushWhileAwayPostsNotificationThatOpensFreeBets() {
        // Pausing puts the home screen in the background, the away case in the test's name.
        home.controller.pause();
        push("Message", "A free bet for you", "f", "{\"title\":\"Free bet\",\"a\":5,\"c\":\"EUR\",\"t\":1}");
        home.controller.resume();
        tapNotification();
        assertTrue(home.toPage(), home.toPage().contains("{\"eventName\":\"openFreeBets\"}"));
    }

    @Test
    public void marketingPushShowsInAppNotificationThatNavigates() {
        push("notificationType", "iol", "title", "Big match", "body", "Bet now", "deepLink", "http://127.0.0.1/promo");
        tapInApp();
        // The marketing path's event JSON has a space after the colon, so the searched text
        // includes it.
        assertTrue(home.toPage(), home.toPage().contains("\"eventName\": \"NAVIGATE_TO\""));
        assertTrue(home.toPage().contains("http:\\/\\/127.0.0.1\\/promo"));
    }

    @Test
    public void marketingPushWithAHostlessLinkNavigatesToIt() {
        push("notificationType", "iol", "title", "Write to us", "body", "Questions?", "deepLink", "mailto:promo@example.com");
        tapInApp();
        assertTrue(home.toPage(), home.toPage().contains("\"eventName\": \"NAVIGATE_TO\""));
        // A link with no host is passed to the page unchanged, inside quotes.
        assertTrue(home.toPage().contains("\"mailto:promo@example.com\""));
    }

    @Test
    public void autoCashOutPushWhileAwayPostsNotificationThatOpensMyBets() {
        home.controller.pause();
        push("autoCashoutType", "full", "title", "Cashed out", "Message", "Your bet was cashed out", "betId", "7");
        home.controller.resume();
        tapNotification();
        assertTrue(home.toPage(), home.toPage().contains("\"eventName\":\"MyBetsNavigation\""));
        assertTrue(home.toPage().contains("\"autoCashoutType\":\"full\""));
    }

    @Test
    public void pushWithoutItsRequiredKeysPostsNothing() {
        home.controller.pause();
        push("Message", "Your bet won");                                       // bet result without b
        push("s", "4", "t", "3", "l", "Premier League", "Message", "Goal!");   // live alert without event id
        push("Message", "Free bet", "f", "not json");                          // free bet payload unreadable
        push("notificationType", "other", "title", "T", "body", "B");          // not a marketing type
        push("autoCashoutType", "full", "Message", "no title");                // auto cash-out without title
        // None of the five incomplete messages posted a notification.
        assertTrue(notifications().isEmpty());
    }
}
