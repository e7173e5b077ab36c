/*
 * Logs in and advances the main looper clock a minute so the free-bets poll runs, then waits until
 * storage holds free bets. It covers and uncovers the lobby and switches free bets off. It then
 * builds the lobby list's first row, waits for the banner's arrow to appear in it, clicks the
 * arrow's parent and expects the free-bets overview fragment.
 */
package com.dalmenia.betdroid_lib.freebet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FreebetBannerTest {

    @Test
    public void deactivatedFreeBetsAreOfferedAtopTheLobbyWhoseBannerOpensThem() throws Exception {
        try (HomeScreen home = HomeScreen.openLoggedIn("alice", "Secret-1")) {
            FreebetStorage storage = BetdroidApplication.instance().getFreebetStorage();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // the poll's interval
            home.waitFor(() -> storage.getCount() > 0);
            home.coverAndUncover(); // the free bets' T&C page, say: the lobby still follows the free bets
            storage.setFreebetsActivated(false); // as the free bets screen's footer does

            ListView lobby = ((ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment()).getListView();
            // Row 0 is built straight from the adapter with no recycled view; the wait below
            // rechecks this same header view until the banner shows in it.
            View header = lobby.getAdapter().getView(0, null, lobby);
            home.waitFor(() -> header.findViewById(R.id.freebet_banner_arrow) != null);
            ((View) header.findViewById(R.id.freebet_banner_arrow).getParent()).performClick();
            // Reaching FreebetOverviewFragment shows the banner's click opened the free bets.
            home.waitFor(() -> home.activity.getHomeFManager().getCurrentVisibleFragment() instanceof FreebetOverviewFragment);
        }
    }
}
