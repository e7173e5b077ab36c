/*
 * Drives the home screen in a Robolectric test that opens a tournament page from the carousel. The
 * test waits for the carousel's tournament entry to be laid out and taps its centre with a
 * synthetic down/up pair. It then waits until the visible fragment is a content fragment showing a
 * special tournament page. Once a league row shows in that page's list, it checks that an event
 * card row's event carries league id 102. The touch helper dispatches through the activity's decor
 * view, so the target must be attached and measured before it is called.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.view.CarouselDragDropLayout;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.listitem.TournamentLeagueListItem;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TournamentPageTest {

    /** A tap on the CMS tournament in the carousel opens its page: its league and its events. */
    @Test
    public void carouselTournamentOpensItsPage() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            CarouselDragDropLayout strip = (CarouselDragDropLayout) home.activity.findViewById(R.id.carousel_container);
            // The width check matters because tap aims at the view's centre; before layout the
            // width is 0 and the touch would land on the view's corner instead.
            home.waitFor(() -> tournament(strip) != null && tournament(strip).getWidth() > 0);
            tap(home, tournament(strip));

            home.waitFor(() -> home.activity.getHomeFManager().getCurrentVisibleFragment() instanceof ContentFragment
                    && ((ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment()).getContentDescription().type
                    == ContentDescriptionType.special_tournament_page);
            ListView list = ((ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment()).getListView();
            home.waitFor(() -> home.rowOf(list, TournamentLeagueListItem.class) >= 0);
            EventCardListItem event = (EventCardListItem) list.getAdapter().getItem(home.rowOf(list, EventCardListItem.class));
            // The league id comes back as a Long, so the expected value is boxed with
            // Long.valueOf; a bare 102 would box to Integer and assertEquals(Object, Object) would
            // fail even though the numbers match.
            assertEquals(Long.valueOf(102), event.getEvent().getLeagueId());
        }
    }

    /**
     * Scans the carousel's children in order and returns the first whose item type is TOURNAMENT,
     * or null while none has been added; the wait above calls it repeatedly until it is found.
     */
    private static View tournament(CarouselDragDropLayout strip) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i).getItem().getType() == CarouselType.TOURNAMENT) {
                return strip.getChildAt(i);
            }
        }
        return null;
    }

    private static void tap(HomeScreen home, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events use the same down time, event time and point, so the pair reads as a tap
            // rather than a drag; for a view at window x 40 and 200 wide, x is 40 + 200 / 2 = 140.
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            home.activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling the main looper runs any work the touch queued on the main thread before the
        // test's next wait begins.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
