package com.dalmenia.betdroid_lib.rtc;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.wrapper_bwines.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = LiveHintTest.FirstStart.class)
public class LiveHintTest {

    /** The app's first start: no hint answered yet. */
    public static class FirstStart extends HostApplication {
        @Override
        protected Set<String> savedHints() {
            return Collections.emptySet();
        }
    }

    /** At the first start the hint points at the LIVE tab; confirming opens the live list; it does not come again. */
    @Test
    public void liveTabHintShowsOnceAtFirstStart() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            Hints.await(home, LiveCommDialog.class);
            Hints.confirm(home, false);
            home.waitFor(() -> home.activity.getHomeFManager().getCurrentVisibleFragment().getType() == CarouselType.LIVE);

            home.leaveAndComeBack();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(Hints.showing(home));
            assertTrue(Hints.saved(home, LiveCommunicator.KEY).contains("\"state\":" + Communicator.RESOLVED_CONFIRMED));
        }
    }
}
