package com.dalmenia.betdroid_lib.rtc;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.wrapper_bwines.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
// a phone's screen, tall enough for a lobby event card below the teasers
@Config(application = MoreOptionsHintTest.SecondStart.class, qualifiers = "w411dp-h891dp")
public class MoreOptionsHintTest {

    /** The app's second start: the first one counted itself; the other hints are answered. */
    public static class SecondStart extends HostApplication {
        @Override
        protected Set<String> savedHints() {
            Set<String> saved = answeredHints(MoreOptionsCommunicator.KEY);
            saved.add(secondStartOfMoreOptions());
            return saved;
        }
    }

    static String secondStartOfMoreOptions() {
        return "{\"communicator\":\"MoreOptionsCommunicator\",\"state\":2,"
                + "\"rules\":[\"{\\\"rule\\\":\\\"StartAppCountRule\\\",\\\"current_value\\\":1}\"]}";
    }

    /** At the second start the hint points at a lobby event card; "got it" closes it for good. */
    @Test
    public void moreOptionsHintShowsOnceAtSecondStart() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            Hints.await(home, MoreOptionsCommDialog.class);
            Hints.decline(home);

            Hints.assertAnsweredForGood(home, MoreOptionsCommunicator.KEY, Communicator.RESOLVED_DECLINED);
        }
    }
}
