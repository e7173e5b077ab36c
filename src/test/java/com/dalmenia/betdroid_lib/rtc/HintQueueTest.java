package com.dalmenia.betdroid_lib.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.wrapper_bwines.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
// a phone's screen, tall enough for a lobby event card below the teasers
@Config(application = HintQueueTest.BothDue.class, qualifiers = "w411dp-h891dp")
public class HintQueueTest {

    /** A second start with the live-tab hint still unanswered: it and the more-options hint are both due. */
    public static class BothDue extends HostApplication {
        @Override
        protected Set<String> savedHints() {
            return Collections.singleton(MoreOptionsHintTest.secondStartOfMoreOptions());
        }
    }

    /** Two hints due at once: the first shows alone, the second waits until it is answered. */
    @Test
    public void oneHintAtATime() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            Hints.await(home, LiveCommDialog.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            long open = home.activity.getSupportFragmentManager().getFragments().stream()
                    .filter(fragment -> fragment instanceof AbstractCommunicatorDialog).count();
            assertEquals(1, open);
            assertTrue(Hints.showing(home) instanceof LiveCommDialog);

            Hints.decline(home);
            Hints.await(home, MoreOptionsCommDialog.class);
        }
    }
}
