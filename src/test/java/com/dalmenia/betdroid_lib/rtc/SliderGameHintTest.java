/*
 * Checks the slider-game hint on a logged-in user's event detail. The application saves the hint's
 * state with a login count of nine, so the login done by openLoggedIn is the tenth. The lobby
 * page's POST_LOGIN message is then fed in through HomeHost, and the test taps the first lobby
 * card of an event that is not live. The hint dialog must show, and declining it must leave it
 * answered as declined. PageShadow is installed as a shadow for the whole run.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.widget.ListView;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;
import com.dalmenia.wrapper_bwines.HostApplication;
import com.dalmenia.wrapper_bwines.host.HomeHost;
import com.dalmenia.wrapper_bwines.host.PageShadow;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = SliderGameHintTest.NineLogins.class, shadows = PageShadow.class)
public class SliderGameHintTest {

    /**
     * The login message in the form the lobby page sends it; fromPage hands it to the activity
     * below.
     */
    private static final String POST_LOGIN = "{\"eventName\":\"POST_LOGIN\",\"parameters\":{\"userName\":\"alice\",\"password\":\"secret\","
            + "\"ssoToken\":\"sso-1\",\"sessionToken\":\"s-1\",\"userToken\":\"u-1\",\"nameIdentifier\":\"n-1\",\"accountId\":\"1001\","
            + "\"accountBalance\":\"25.50\",\"accountCurrency\":\"EUR\",\"countryCode\":\"AT\",\"screenName\":\"\"}}";

    /** A user who has logged in nine times before; the other hints are answered. */
    public static class NineLogins extends HostApplication {
        @Override
        protected Set<String> savedHints() {
            // Starts from the set answeredHints gives and adds the slider game's own record, whose
            // rules list holds each rule as an escaped JSON string inside the JSON.
            Set<String> saved = answeredHints(SliderGameCommunicator.KEY);
            saved.add("{\"communicator\":\"SliderGameCommunicator\",\"state\":2,"
                    + "\"rules\":[\"{\\\"rule\\\":\\\"LoginCountRule\\\",\\\"current_value\\\":9}\"]}");
            return saved;
        }
    }

    /** From the tenth login on, the detail of an event not being played brings the slider game's hint; "got it" closes it for good. */
    @Test
    public void sliderGameHintShowsOnceOnAnEventDetail() throws Exception {
        try (HomeScreen home = HomeScreen.openLoggedIn("alice", "Secret-1")) {
            // the lobby page then logs the slider games in
            HomeHost.fromPage((HomeActivitySWBwines) home.activity, POST_LOGIN);
            ListView lobby = ((ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment()).getListView();
            // Cards arrive after the lobby opens, so the index is waited for and read again for
            // the tap.
            home.waitFor(() -> notLive(lobby) >= 0);
            // The card's view is built from the adapter with no convertView rather than taken from
            // the screen, so the card need not be scrolled into view before its root container is
            // clicked.
            lobby.getAdapter().getView(notLive(lobby), null, lobby).findViewById(R.id.eli_root_container).performClick();

            Hints.await(home, SliderGameCommDialog.class);
            Hints.decline(home);

            Hints.assertAnsweredForGood(home, SliderGameCommunicator.KEY, Communicator.RESOLVED_DECLINED);
        }
    }

    /**
     * Returns the adapter position of the first EventCardListItem whose event is not live, or -1
     * when there is none. The adapter is read on every call, so waitFor sees rows as they are
     * added.
     */
    private static int notLive(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof EventCardListItem && !((EventCardListItem) row).getEvent().isLive()) {
                return i;
            }
        }
        return -1;
    }
}
