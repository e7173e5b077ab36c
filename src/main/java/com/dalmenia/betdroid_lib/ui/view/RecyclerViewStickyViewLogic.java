/*
 * Feeds RecyclerView scroll events into a StickyViewLogic that slides a separate view within a
 * given range. Scroll-state changes pass on whether the list is moving, and each scroll passes on
 * the inverted vertical delta together with a maximum slide distance. That maximum shrinks near
 * the top of the list.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewStickyViewLogic extends  RecyclerView.OnScrollListener{
    private int[] mRecyclerViewLocation = new int[2];
    private int[] mRecyclerItemViewLocation = new int[2];
    private StickyViewLogic mStickyViewLogic;
    private int mSlideRange;

    public RecyclerViewStickyViewLogic(View stickyView, int slideRange){
        mStickyViewLogic = new StickyViewLogic(stickyView, slideRange);
        mSlideRange = slideRange;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        mStickyViewLogic.handleScrollStateChanged(recyclerView, newState != RecyclerView.SCROLL_STATE_IDLE);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy is negated, so scrolling content up gives a negative delta.
        mStickyViewLogic.handleScrollYDelta(recyclerView, -dy, calculateMaxSlideRange(recyclerView));
    }

    /**
     * Requires a LinearLayoutManager. When item 0 is the first visible item, the limit is how far
     * its top sits below the list's top on screen. For example, list top 200 and item top 260 give
     * 60 instead of mSlideRange.
     */
    private  int calculateMaxSlideRange(RecyclerView recyclerView){
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if(firstVisibleItemPosition == 0){//we are at the top
            View firstItemView =  layoutManager.findViewByPosition(firstVisibleItemPosition);
            recyclerView.getLocationOnScreen(mRecyclerViewLocation);
            firstItemView.getLocationOnScreen(mRecyclerItemViewLocation);
            return mRecyclerItemViewLocation[1] - mRecyclerViewLocation[1];
        }

        return mSlideRange;
    }

}
