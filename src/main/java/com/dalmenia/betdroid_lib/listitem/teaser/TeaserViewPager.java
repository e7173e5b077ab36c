/*
 * Turns an infinite view pager into a self-advancing teaser carousel that moves one page forward
 * on a fixed timer and wraps to the first page after the last. The timer runs only while the view
 * is attached. It pauses while the user drags and restarts once dragging ends. While a finger is
 * down, the nearest pull-to-refresh ancestor is disabled, and the selected page is mirrored into
 * an optional radio-group indicator.
 */
package com.dalmenia.betdroid_lib.listitem.teaser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.dalmenia.betdroid_lib.ui.view.SwipeRefreshLayoutEx;
import com.dalmenia.betdroid_lib.ui.view.pager.InfiniteViewPager;
import com.dalmenia.betdroid_lib.ui.view.pager.ViewPagerRadioGroup;
import com.dalmenia.common_lib.Logger;

public class TeaserViewPager extends InfiniteViewPager implements View.OnTouchListener {
    private static final int TEASER_AUTOSCROLL_INTERVAL = 8000;

    private ViewPagerRadioGroup mPagerIndicator;
    private boolean isAttachedToWindow;
    private boolean isDragging;
    private boolean isTouched;

    /**
     * One shared Runnable, so that removeCallbacks in stopAutoscroll can cancel exactly the task
     * that postDelayed queued.
     */
    private Runnable mAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            performAutoscroll();
        }
    };

    public TeaserViewPager(Context context) {
        super(context);
    }

    public TeaserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ViewPager.OnPageChangeListener mPageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    if(mPagerIndicator != null)
                        mPagerIndicator.setRadioButtonChecked(position);
                }

                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    // The isDragging flag makes stop and restart happen only on a change of state;
                    // moving from dragging to settling or idle restarts the full interval.
                    if (state == SCROLL_STATE_DRAGGING && !isDragging) {
                        isDragging = true;
                        stopAutoscroll();
                    } else if (state != SCROLL_STATE_DRAGGING && isDragging) {
                        isDragging = false;
                        startAutoScroll();
                    }
                }
            };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set before the first post so that performAutoscroll keeps re-posting itself.
        isAttachedToWindow = true;
        startAutoScroll();
        addOnPageChangeListener(mPageChangeListener);

        setDispatchTouchListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before anything else, so a task that still runs after detaching logs
        // and ends instead of re-posting.
        isAttachedToWindow = false;
        super.onDetachedFromWindow();
        stopAutoscroll();
        removeOnPageChangeListener(mPageChangeListener);

        setDispatchTouchListener(null);
    }

    /**
     * Removing any pending task first keeps at most one queued task, and each call restarts the
     * full countdown.
     */
    public void startAutoScroll() {
        stopAutoscroll();
        postDelayed(mAutoScrollTask, TEASER_AUTOSCROLL_INTERVAL);
    }

    private void stopAutoscroll() {
        removeCallbacks(mAutoScrollTask);
    }

    public void setPagerIndicator(ViewPagerRadioGroup pagerIndicator) {
        this.mPagerIndicator = pagerIndicator;
    }

    public boolean isTouched() {
        return isTouched;
    }

    private void performAutoscroll() {
        if (isAttachedToWindow) {
            // With a null adapter or fewer than two pages, nothing moves, but the task still
            // re-posts so scrolling begins once pages appear.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                // For example, with 3 pages and current item 2, next is 3, which is not below the
                // count, so the pager goes back to 0.
                setCurrentItem(next >= getAdapter().getCount() ? 0 : next, true);
            }
            postDelayed(mAutoScrollTask, TEASER_AUTOSCROLL_INTERVAL);

            Logger.i(Logger.Type.View, "TeaserViewPager.performAutoscroll()");
        } else {
            Logger.i(Logger.Type.View, "TeaserViewPager mAutoScrollTask finished");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouched = true;
                // ACTION_MOVE is not handled, so the refresh ancestor stays disabled from down
                // until up or cancel.
                setSwipeToRefreshParentEnabled(false);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouched = false;
                setSwipeToRefreshParentEnabled(true);
                break;
        }

        // Returning false leaves the event unconsumed, so normal pager handling still happens.
        return false;
    }

    private void setSwipeToRefreshParentEnabled(boolean enabled) {
        ViewParent parent = getParent();
        // Walks up the hierarchy and changes only the first SwipeRefreshLayoutEx it finds; if none
        // exists, the call does nothing.
        while (parent != null) {
            if (parent instanceof SwipeRefreshLayoutEx) {
                SwipeRefreshLayoutEx swipeToRefreshParent = (SwipeRefreshLayoutEx)parent;

                swipeToRefreshParent.setEnabled(enabled);
                break;
            }
            parent = parent.getParent();
        }
    }
}
