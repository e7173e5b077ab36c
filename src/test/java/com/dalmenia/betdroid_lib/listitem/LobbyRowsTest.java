/*
 * Drives the lobby of a home screen opened through HomeScreen and checks three rows. An event card
 * opens the event detail, the live pager shows its total count, and a countdown row's time left
 * does not shift across a daylight-saving change. The first two tests wait on HomeScreen.waitFor
 * until the row is in the list's adapter before building its view. The third test builds the row
 * itself under a switched default time zone and restores the old zone in finally.
 */
package com.dalmenia.betdroid_lib.listitem;

import static org.junit.Assert.assertEquals;

import android.text.format.Time;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.listitem.eventpager.EventPagerListItem;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserJackson;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LobbyRowsTest {

    @Test
    public void lobbyRowsRenderAndEventCardOpensEventDetail() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            ContentFragment detail = home.openFirstEventDetail();
            assertEquals(ContentDescriptionType.event_detail, detail.getContentDescription().type);
        }
    }

    /** The backend sends the live count ("counts") before the live section it counts. */
    @Test
    public void liveSectionShowsTheLiveCountSentBeforeIt() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            ListView list = ((ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment()).getListView();
            // The lobby fills asynchronously. rowOf gives a negative index until an
            // EventPagerListItem row is in the adapter, so reading the row before then would fail.
            home.waitFor(() -> home.rowOf(list, EventPagerListItem.class) >= 0);
            TextView count = list.getAdapter().getView(home.rowOf(list, EventPagerListItem.class), null, list)
                    .findViewById(R.id.event_pager_total_count_value);
            assertEquals("5", count.getText().toString());
        }
    }

    /** The countdown row to a start after the next daylight-saving change counts the plain time left, not an hour off. */
    @Test
    public void countdownAcrossADaylightSavingChangeCountsThePlainTimeLeft() {
        TimeZone zone = TimeZone.getDefault();
        // Switching to a zone with daylight-saving rules makes Time and the countdown compute in
        // it. The finally block puts the previous default back so later tests in the same JVM are
        // not affected.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // One day after the zone's next transition puts the start beyond the change. A
            // countdown that subtracted local wall-clock fields there would be off by the shifted
            // hour.
            Instant afterChange = ZoneId.of("Europe/Berlin").getRules().nextTransition(Instant.now()).getInstant().plus(Duration.ofDays(1));
            Event event = new Event();
            event.setStartTime(ResponseParserJackson.parseTime(new Time(), afterChange.toString()));
            // Seconds left, taken from epoch milliseconds, which carry no zone offset.
            // toMillis(true) ignores the Time's isDst flag.
            long left = (event.getStartTime().toMillis(true) - System.currentTimeMillis()) / 1000;
            View row = new CountdownListItem(event, null, null).getView(null, new FrameLayout(RuntimeEnvironment.getApplication()), false);

            // The row's four fields are folded back into seconds. For example, 1 day, 2 h, 3 min
            // and 4 s give 86400 + 7200 + 180 + 4 = 93784.
            long shown = 24 * 3600 * digits(row, R.id.countdown_timer_days) + 3600 * digits(row, R.id.countdown_timer_hours)
                    + 60 * digits(row, R.id.countdown_timer_minutes) + digits(row, R.id.countdown_timer_seconds);
            // The 5-second tolerance absorbs the time between computing left and building the row,
            // while an hour's error would be 3600 s off.
            assertEquals(left, shown, 5);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Reads a countdown field's text as a number. Long.parseLong throws on empty or non-digit
     * text, which fails the test.
     */
    private static long digits(View row, int id) {
        return Long.parseLong(((TextView) row.findViewById(id)).getText().toString());
    }
}
