/*
 * Checks a lobby event card in two ways. Its main bets are visible, and a long click on the first
 * bet is handled and leaves a last result in BetdroidApplication. Its countdown view shows the
 * real time left to a start after the next daylight-saving change. The countdown test inflates the
 * card layout itself inside an open home screen under a switched default time zone, and restores
 * the zone in finally.
 */
package com.dalmenia.betdroid_lib.listitem.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserJackson;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;
import com.dalmenia.betdroid_lib.ui.view.EventCardCountdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EventCardOddsTest {

    @Test
    public void lobbyEventCardShowsTheOddsOfItsTopGame() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            ListView list = ((ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment()).getListView();
            // Polls until the adapter holds an EventCardListItem, since rowOf is negative before
            // the lobby has loaded.
            home.waitFor(() -> home.rowOf(list, EventCardListItem.class) >= 0);
            View card = list.getAdapter().getView(home.rowOf(list, EventCardListItem.class), null, list);

            assertEquals(View.VISIBLE, card.findViewById(R.id.eli_container_main_bets).getVisibility());
            // performLongClick returns true only if a listener consumed the click. The test then
            // checks only that some last result was stored, not its content.
            assertTrue(card.findViewById(R.id.eli_container_bet_1).performLongClick());
            assertNotNull(BetdroidApplication.instance().getLastResult());
        }
    }

    /** A card's countdown to a start after the next daylight-saving change shows the plain time left, not an hour off. */
    @Test
    public void countdownAcrossADaylightSavingChangeShowsThePlainTimeLeft() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The previous default zone is saved above and restored in finally, so other tests keep
        // their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try (HomeScreen home = HomeScreen.open()) { // the card's views need the home activity
            Instant afterChange = ZoneId.of("Europe/Berlin").getRules().nextTransition(Instant.now()).getInstant().plus(Duration.ofDays(1));
            Time start = ResponseParserJackson.parseTime(new Time(), afterChange.toString());
            View card = LayoutInflater.from(home.activity).inflate(R.layout.event_list_item, null);
            // Seconds left, from epoch milliseconds, which are independent of the zone and of the
            // Time's isDst flag.
            long left = (start.toMillis(true) - System.currentTimeMillis()) / 1000;
            ((EventCardCountdownView) card.findViewById(R.id.countdown_view)).setEventStartTime(start);

            // The card shows only hours, minutes and seconds, so a start more than a day ahead
            // appears as the remainder within a day.
            long shown = 3600 * digits(card, R.id.event_countdown_hours) + 60 * digits(card, R.id.event_countdown_minutes)
                    + digits(card, R.id.event_countdown_seconds);
            // floorMod keeps off within 0..86399 even when shown is larger than left. For example,
            // left 90005 and shown 3600 give 86405 mod 86400 = 5, and shown one second above left
            // gives 86399.
            long off = Math.floorMod(left - shown, 24 * 3600); // the hours wrap at 24
            // Accepts any offset within 5 s on either side of a whole number of days. An hour's
            // error, 3600, is rejected.
            assertTrue("off by " + off + " s", off <= 5 || off >= 24 * 3600 - 5);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Long.parseLong fails the test on empty or non-digit text.
     */
    private static long digits(View card, int id) {
        return Long.parseLong(((TextView) card.findViewById(id)).getText().toString());
    }
}
