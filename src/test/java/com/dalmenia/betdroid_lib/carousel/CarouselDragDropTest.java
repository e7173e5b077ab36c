/*
 * Checks drag-and-drop reordering of the home screen's carousel strip with synthetic touches. The
 * test waits for the full strip, long-presses the centre of the first item, moves the finger right
 * in 4-pixel steps to just past one item's width, and releases. It then taps done and expects the
 * provider's main-bar order to have its first two types exchanged and the rest unchanged.
 */
package com.dalmenia.betdroid_lib.carousel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.carousel.view.CarouselDragDropLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarouselDragDropTest {

    /** A long press lifts the first item, the finger drags it past the second, done saves the new order. */
    @Test
    public void longPressAndDragSwapsTheFirstTwoItems() throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as time passes: the edit mode's wobble never ends
        try (HomeScreen home = HomeScreen.open()) {
            CarouselDragDropLayout strip = (CarouselDragDropLayout) home.activity.findViewById(R.id.carousel_container);
            // the strip is complete once the CMS's tournament is in
            home.waitFor(() -> types(CarouselProvider.instance().getMainBarItems()).contains(CarouselType.TOURNAMENT)
                    && strip.getChildCount() > 2 && strip.getChildAt(0).getWidth() > 0);
            // A width above zero in the wait means layout has run, so the width and window
            // location read here are real values.
            List<CarouselType> before = types(CarouselProvider.instance().getMainBarItems());
            int width = strip.getChildAt(0).getWidth();
            int[] at = new int[2];
            strip.getLocationInWindow(at);
            // Window coordinates of the first item's centre at the strip's mid-height; e.g.
            // location (0, 100), width 200 and height 80 give a touch at (100, 140).
            float x = at[0] + width / 2f;
            float y = at[1] + strip.getHeight() / 2f;

            home.touch(MotionEvent.ACTION_DOWN, x, y);
            // Idling the main looper 100 ms past the long-press timeout lets the long press fire
            // before any move, which lifts the item for dragging.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            // For width 200 the moves run dx = 4, 8, …, 216 (54 events), and the release lands at
            // 220, past the start of the second item.
            for (float dx = 4; dx < width * 1.1f; dx += 4) {
                home.touch(MotionEvent.ACTION_MOVE, x + dx, y);
            }
            home.touch(MotionEvent.ACTION_UP, x + width * 1.1f, y);
            home.activity.findViewById(R.id.carousel_btn_done).performClick();

            // The expectation is the pre-drag order with positions 0 and 1 swapped, so any other
            // item changing place also fails the assertion.
            List<CarouselType> expected = new ArrayList<>(before);
            expected.set(0, before.get(1));
            expected.set(1, before.get(0));
            assertEquals(expected, types(CarouselProvider.instance().getMainBarItems()));
        }
    }

    private static List<CarouselType> types(List<CarouselItem> items) {
        List<CarouselType> types = new ArrayList<>();
        for (CarouselItem item : items) {
            types.add(item.getType());
        }
        return types;
    }
}
