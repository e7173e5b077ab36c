/*
 * Logs in and advances the main looper clock a minute so the free-bets poll runs, then waits until
 * storage holds free bets. It then waits until the app menu fragment's view contains a Badge whose
 * count equals the storage count.
 */
package com.dalmenia.betdroid_lib.freebet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.view.Badge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FreebetMenuBadgeTest {

    @Test
    public void menuBadgeCountsTheUsersFreeBets() throws Exception {
        try (HomeScreen home = HomeScreen.openLoggedIn("alice", "Secret-1")) {
            FreebetStorage storage = BetdroidApplication.instance().getFreebetStorage();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // the poll's interval
            home.waitFor(() -> storage.getCount() > 0);
            View menu = home.activity.getSupportFragmentManager().findFragmentById(R.id.app_menu_fragment).getView();
            // The badge is compared with the storage count rather than a fixed number, so the test
            // follows whatever the poll returned.
            home.waitFor(() -> badge(menu) != null && badge(menu).getCount() == storage.getCount());
        }
    }

    /**
     * Depth-first search that returns the view itself when it is a Badge, otherwise the first
     * Badge among its children in order, or null; the loop condition rechecks instanceof, so a
     * leaf view skips the loop.
     */
    private static Badge badge(View view) {
        if (view instanceof Badge) {
            return (Badge) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Badge badge = badge(((ViewGroup) view).getChildAt(i));
            if (badge != null) {
                return badge;
            }
        }
        return null;
    }
}
