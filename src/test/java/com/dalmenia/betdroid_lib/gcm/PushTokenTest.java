/*
 * Checks the push token registration run at start-up. The registration must end with a sticky
 * REGISTRATION_FINISHED event that carries the token InstanceIdShadow returns. The application
 * must also keep that same token.
 */
package com.dalmenia.betdroid_lib.gcm;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.eventbus.GcmEvent;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.wrapper_bwines.host.InstanceIdShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    private static GcmEvent lastGcmEvent() {
        // Sticky events stay on EventBus after posting, so this reads the latest GcmEvent even if
        // it was posted before the test began, and null before any.
        return EventBus.getDefault().getStickyEvent(GcmEvent.class);
    }

    @Test
    public void tokenPlayServicesGiveAtStartIsKeptAndReported() {
        // at start the app asked Play services for its token, which the device's (the host's) gave
        TestBackend.awaitOnMain(() -> lastGcmEvent().getType() == GcmEvent.EventType.REGISTRATION_FINISHED);
        // The token must be both reported in the event and stored by the application.
        assertEquals(InstanceIdShadow.TOKEN, lastGcmEvent().getDeviceToken());
        assertEquals(InstanceIdShadow.TOKEN, BetdroidApplication.instance().getGcmDeviceToken());
    }
}
