package com.dalmenia.betdroid_lib.rtc;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.wrapper_bwines.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

            Hints.assertAnsweredForGood(home, LiveCommunicator.KEY, Communicator.RESOLVED_CONFIRMED);
        }
    }
}
