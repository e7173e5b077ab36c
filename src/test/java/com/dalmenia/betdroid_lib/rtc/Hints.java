package com.dalmenia.betdroid_lib.rtc;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;

import java.time.Duration;
import java.util.Set;

/** The in-app hint the home screen shows (its dialog), answered as the user does it. */
final class Hints {

    private Hints() {
    }

    /** The hint on screen, open (its overlay drawn), or null. */
    static AbstractCommunicatorDialog showing(HomeScreen home) {
        Fragment fragment = home.activity.getSupportFragmentManager().findFragmentByTag(Communicator.TAG_KEY);
        if (fragment instanceof AbstractCommunicatorDialog && fragment.getView() != null
                && ((AbstractCommunicatorDialog) fragment).getLayoutWithHole().isShown()) {
            return (AbstractCommunicatorDialog) fragment;
        }
        return null;
    }

    static AbstractCommunicatorDialog await(HomeScreen home, Class<?> type) {
        home.waitFor(() -> type.isInstance(showing(home)));
        return showing(home);
    }

    /** Taps (or long-presses) the highlighted view; the hint closes. */
    static void confirm(HomeScreen home, boolean longPress) {
        AbstractCommunicatorDialog hint = showing(home);
        if (longPress) {
            hint.getView().findViewById(R.id.rtc_target_btn).performLongClick();
        } else {
            hint.getView().findViewById(R.id.rtc_target_btn).performClick();
        }
        home.waitFor(() -> !hint.isAdded());
    }

    /** Taps "got it"; the hint closes. */
    static void decline(HomeScreen home) {
        AbstractCommunicatorDialog hint = showing(home);
        hint.getGotItButton().performClick();
        home.waitFor(() -> !hint.isAdded());
    }

    /** The user leaves the screen and comes back: the hint stays away, saved with that answer. */
    static void assertAnsweredForGood(HomeScreen home, String key, int state) {
        home.leaveAndComeBack();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(showing(home));
        assertTrue(saved(home, key).contains("\"state\":" + state));
    }

    /** What the app saved of that hint (saved when the screen pauses), for its next start. */
    static String saved(HomeScreen home, String key) {
        Set<String> saved = PreferenceManager.getDefaultSharedPreferences(home.activity)
                .getStringSet("RealTimeCommunication", null);
        for (String hint : saved) {
            if (hint.contains("\"" + key + "\"")) {
                return hint;
            }
        }
        return null;
    }
}
