/*
 * Reports when a scroll moves near either end of a RecyclerView list that uses a
 * LinearLayoutManager. Thresholds count items from each end. The event fires on every scroll
 * callback while the visible range stays inside the region, not only once on entering it.
 */
package com.dalmenia.betdroid_lib.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScrollEventDetector extends RecyclerView.OnScrollListener {

    public enum ScrollEvent {
        SCROLL_TOP_REACHED, SCROLL_BOTTOM_REACHED
    }

    public interface OnScrollEventListener {
        void onScrollEvent(ScrollEvent scrollEvent);
    }

    private int scrollBottomThreshold;
    private int scrollTopThreshold;
    private OnScrollEventListener scrollEventListener;

    public RecyclerScrollEventDetector(int scrollTopThreshold, int scrollBottomThreshold) {
        this.scrollTopThreshold = scrollTopThreshold;
        this.scrollBottomThreshold = scrollBottomThreshold;
    }

    public void setOnScrollEventListener(OnScrollEventListener scrollEventListener) {
        this.scrollEventListener = scrollEventListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A dy of 0 carries no direction, so it cannot choose between top and bottom.
        if (dy == 0 || scrollEventListener == null) {
			return;
		}
        ScrollEvent scrollEvent = detectScrollRegion(recyclerView, dy);
        if (scrollEvent != null) {
			scrollEventListener.onScrollEvent(scrollEvent);
		}
    }

    private ScrollEvent detectScrollRegion(RecyclerView recyclerView, int dy) {
        int itemCount = recyclerView.getAdapter().getItemCount();
        // Throws ClassCastException if the list uses another kind of layout manager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();
        if (dy < 0 && firstPos <= scrollTopThreshold) {
			return ScrollEvent.SCROLL_TOP_REACHED;
		} else if (dy > 0 && lastPos >= itemCount - scrollBottomThreshold) {
			return ScrollEvent.SCROLL_BOTTOM_REACHED;
		}
        return null;
    }
}
