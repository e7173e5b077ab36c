package com.dalmenia.betdroid_lib.gcm;

import com.dalmenia.betdroid_lib.AccountBackend;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.eventbus.GcmEvent;
import com.dalmenia.wrapper_bwines.HomeScreen;
import com.dalmenia.betdroid_lib.testhost.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Rule
    public final AccountBackend backend = new AccountBackend();

    private static GcmEvent lastGcmEvent() {
        return EventBus.getDefault().getStickyEvent(GcmEvent.class);
    }

    @Test
    public void tokenFromFcmIsKeptAndRegisteredForTheLoggedInPlayer() throws Exception {
        // at start the app asked FCM for its token
        assertEquals(GcmEvent.EventType.REGISTRATION_STARTED, lastGcmEvent().getType());

        new HomeScreen().logIn(backend, "alice", "Secret-1");

        // FCM hands the app a (new) token
        Robolectric.setupService(AppGcmListenerService.class).onNewToken("fcm-token-1");
        TestBackend.awaitOnMain(() -> lastGcmEvent().getType() == GcmEvent.EventType.REGISTRATION_FINISHED);
        assertEquals("fcm-token-1", lastGcmEvent().getDeviceToken());
        assertEquals("fcm-token-1", BetdroidApplication.instance().getGcmDeviceToken());
    }
}
