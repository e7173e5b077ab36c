/*
 * Scroll listener that turns list scroll callbacks into pixel deltas for a StickyViewLogic. Each
 * onScroll takes a ScrollStamp of the visible rows' adapter positions and tops, and
 * calculateScrollDelta compares it with the previous stamp. The delta goes to
 * stickyViewLogic.handleScrollYDelta together with the header's vertical offset from the list.
 * Scroll-state changes are passed on as a moving or idle flag. The saved stamp is the only scroll
 * state kept between callbacks.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

public class ListViewStickyViewLogic implements AbsListView.OnScrollListener {
    private StickyViewLogic stickyViewLogic;

    private View stickyView;

    private View listViewHeader;

    /**
     * Reused buffers for getLocationOnScreen, so no arrays are allocated on each scroll event.
     */
    private int[] listViewLocation = new int[2];
    private int[] listViewHeaderLocation = new int[2];

    private ScrollStamp savedScrollState;

    public ListViewStickyViewLogic(View stickyView, int foregroundID, View listViewHeader) {
        stickyViewLogic = new StickyViewLogic(stickyView, foregroundID);
        this.stickyView = stickyView;
        this.listViewHeader = listViewHeader;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle, whether a touch scroll or a fling, is reported as moving.
        stickyViewLogic.handleScrollStateChanged(view, (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItemIndex, int visibleItemsCount, int totalItemsCount) {
        // Work is only done while the sticky view is visible; the saved stamp is not refreshed
        // otherwise.
        if (stickyView.getVisibility() == View.VISIBLE) {
            ScrollStamp currentStamp = new ScrollStamp(listView);
            // On the first tracked scroll the stamp is compared with itself, which gives a delta
            // of 0.
            if (savedScrollState == null) {
                savedScrollState = currentStamp;
            }
            
            int deltaY = calculateScrollDelta(savedScrollState, currentStamp, listView.getHeight());

            savedScrollState = currentStamp;

            listView.getLocationOnScreen(listViewLocation);
            listViewHeader.getLocationOnScreen(listViewHeaderLocation);

            // Distance on screen from the top of the list to the top of the header.
            int topCompensation = listViewHeaderLocation[1] - listViewLocation[1];

            stickyViewLogic.handleScrollYDelta(listView, deltaY, topCompensation);
        }
    }

    /**
     * Returns how far the content moved in pixels, negative when rows moved up, by finding one row
     * present in both stamps and subtracting its old top from its new top. An empty stamp gives 0.
     */
    private int calculateScrollDelta(ScrollStamp old, ScrollStamp current, int listViewHeight) {
        if (old.itemViewIndexes.length == 0 || current.itemViewIndexes.length == 0)
            return 0;
        else
            if (current.itemViewIndexes[0] != old.itemViewIndexes[0]) {
                if (current.itemViewIndexes[0] > old.itemViewIndexes[0]) {
                    // Scrolling down uses the old last row as the anchor. Example: old rows 5, 6,
                    // 7 at tops 0, 50, 100 and new rows 6, 7, 8 at tops -20, 30, 80; row 7 moved
                    // from 100 to 30, so the delta is -70.
                    if (current.itemViewIndexes[0] > old.itemViewIndexes[old.itemViewIndexes.length-1])
                        // scrolled so much that even the last of the old items is invisible now.
                        return listViewHeight;
                    else {
                        int orientationItemIndex = old.itemViewIndexes[old.itemViewIndexes.length-1];
                        int orientationItemOldY = old.itemViewPositions[old.itemViewIndexes.length-1];

                        for (int i = 0; i< current.itemViewIndexes.length; i++)
                            if (current.itemViewIndexes[i] == orientationItemIndex) {
                                int orientationItemNewY = current.itemViewPositions[i];
                                return orientationItemNewY - orientationItemOldY;
                            }
                    }
                } else
                    if (current.itemViewIndexes[current.itemViewIndexes.length-1] < old.itemViewIndexes[0])
                        // scrolled so much that even the first of the old items is invisible now
                        return -listViewHeight;
                    else {
                        int orientationItemIndex = old.itemViewIndexes[0];
                        int orientationItemOldY = old.itemViewPositions[0];

                        for (int i = current.itemViewIndexes.length-1; i>=0; i--)
                            if (current.itemViewIndexes[i] == orientationItemIndex) {
                                int orientationItemNewY = current.itemViewPositions[i];
                                return orientationItemNewY - orientationItemOldY;
                            }
                    }
            } else { // if (current.itemViewIndexes[0] != old.itemViewIndexes[0])
                // The same first row is still on top, so the change in its top is the scroll
                // distance.
                int orientationItemNewY = current.itemViewPositions[0];
                int orientationItemOldY = old.itemViewPositions[0];
                return orientationItemNewY-orientationItemOldY;
            }
        // if nothing else helped:
        return 0;
    }

    /**
     * Snapshot of the visible children: entry i holds adapter position getFirstVisiblePosition() +
     * i and child i's top in list coordinates.
     */
    private class ScrollStamp {
        final int[] itemViewIndexes;
        final int[] itemViewPositions;
        
        private ScrollStamp(@NonNull AbsListView listView) {
            int firstVisibleItemIndex = listView.getFirstVisiblePosition();
            int visibleItemsCount = listView.getChildCount();
            itemViewIndexes = new int[visibleItemsCount];
            itemViewPositions = new int[visibleItemsCount];

            for (int i=0; i<visibleItemsCount; i++) {
                itemViewIndexes[i] = firstVisibleItemIndex+i;
                itemViewPositions[i] = listView.getChildAt(i).getTop();
            }
        }
    }
}
