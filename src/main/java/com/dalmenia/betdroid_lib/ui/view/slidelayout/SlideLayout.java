/*
 * Stacks a slidable panel over static content and moves it vertically between a collapsed top,
 * where only collapsedHangoutSize pixels stay visible, and an expanded top of 0. onLayout derives
 * the drag range from the panel's measured height and re-applies the stored offset. Touches on the
 * handler view go to the drag helper, short taps on it toggle, and a touch outside an open panel
 * collapses it. Drag callbacks keep mDraggedViewTop, the static content tint and listener progress
 * current; when motion stops at either end they update mIsExpanded, the stored offset and
 * expand/collapse events. The drag helper and handler are set up in onFinishInflate, which must
 * run before touches or expand/collapse calls.
 */
package com.dalmenia.betdroid_lib.ui.view.slidelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.Preconditions;

/**
 * Layout with two children: a static content view and a slideable content view on top of it.
 * <ul>
 * <li>It only allows the second child view (slideable content view) to be dragged</li>
 * <li>It has a public API, which allows to <code>toggle()</code> the drag state</li>
 * <li>It has a reference to the handler view, from which dragging and tapping are handled</li>
 * </ul>
 */
public class SlideLayout extends FrameLayout {

    /**
     * Scaled by screen density in onFinishInflate before being handed to the drag helper as its
     * minimum fling velocity.
     */
    private static final int MIN_FLING_VELOCITY_DP_RER_SECOND = 400;
    /**
     * Release velocity, compared with yvel in onViewReleased, beyond which the drag direction
     * alone decides open or closed.
     */
    private static final float AUTO_OPEN_SPEED_LIMIT = 800.0f;

    private static final int STATIC_CONTENT_VIEW_INDEX = 0;
    private static final int SLIDABLE_CONTENT_VIEW_INDEX = 1;

    private SlideLayoutListener layoutListener;

    private View mHandlerView;
    /**
     * Last measured panel height; a change forces the stored position to be rebuilt even mid-drag.
     */
    private int mSlidableContentViewHeight;
    private int mDraggingState;
    private ViewDragHelper mDragHelper;
    /**
     * Live top of the panel as reported by the drag helper; drives progress and end-of-motion
     * checks.
     */
    private int mDraggedViewTop;
    /**
     * Collapsed top, negative so only the hangout strip shows; e.g. hangout 100, panel 600 gives
     * -500. The end is always 0.
     */
    private int mVerticalDragRangeStart;
    private int mVerticalDragRangeEnd;
    private int mVerticalDragRange;
    /**
     * Stored offset re-applied on every layout, so the panel keeps its place across layout passes.
     */
    private int mSlideContentViewLeft;
    private int mSlideContentViewTop;
    private int mCollapsedStateHangoutSize;
    private boolean mIsExpanded;

    private int mActionDownEventX;
    private int mActionDownEventY;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlideLayout, 0, 0);

        try {
            // Falls back to 100 px when the attribute is not set.
            mCollapsedStateHangoutSize = ta.getDimensionPixelSize(R.styleable.SlideLayout_collapsedHangoutSize, 100);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Fraction of the way from collapsed to expanded; with start -500, end 0 and top -250 it is
     * 250 / 500 = 0.5.
     */
    private float getSlideProgress() {
        return (float) Math.abs(mVerticalDragRangeStart - mDraggedViewTop)
                / Math.abs(mVerticalDragRangeStart - mVerticalDragRangeEnd);
    }

    private void updateStaticContentTint() {
        View staticContent = getChildAt(STATIC_CONTENT_VIEW_INDEX);
        View slidableContent = getChildAt(SLIDABLE_CONTENT_VIEW_INDEX);

        // toggle the visibility of gray masks on to the view
        if (staticContent instanceof TintableView) {
            // A hidden panel gives no tint, whatever its last position.
            boolean slidableContentVisible = slidableContent.getVisibility() == View.VISIBLE;
            ((TintableView) staticContent).setTintIntensity(slidableContentVisible ? getSlideProgress() : 0);
        }
    }

    @Override
    protected void onFinishInflate() {
        final float density = getContext().getResources().getDisplayMetrics().density;

        // Sensitivity 0.5 passed to the drag helper; this callback is what limits dragging to the
        // panel.
        mDragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY_DP_RER_SECOND * density);

        mHandlerView = findViewById(R.id.slide_layout_handler);
        Preconditions.checkNotNull(mHandlerView);

        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (getChildCount() != 2) {
            throw new IllegalStateException(getClass().getName() + " must have 2 child view");
        }

        final View slideableContentView = getChildAt(SLIDABLE_CONTENT_VIEW_INDEX);
        // Computed here rather than in onMeasure because it needs the panel's measured height
        // after layout.
        mVerticalDragRangeStart = mCollapsedStateHangoutSize - slideableContentView.getMeasuredHeight();
        mVerticalDragRangeEnd = 0;
        mVerticalDragRange = Math.abs(mVerticalDragRangeStart - mVerticalDragRangeEnd);

        // During a drag or settle the stored offset is left alone so a layout pass does not snap
        // the panel back, unless the panel's height changed and the old offset no longer fits.
        if (!isMoving() || slideableContentView.getMeasuredHeight() != mSlidableContentViewHeight) {
            mSlidableContentViewHeight = slideableContentView.getMeasuredHeight();
            mSlideContentViewLeft = slideableContentView.getLeft();
            mSlideContentViewTop = mIsExpanded ? mVerticalDragRangeEnd : mVerticalDragRangeStart;
            mDraggedViewTop = mIsExpanded ? mVerticalDragRangeEnd : mVerticalDragRangeStart;
        }

        // The left is restored by the difference from where FrameLayout placed the child, while
        // the top is shifted by the stored value from that placement.
        slideableContentView.offsetLeftAndRight(mSlideContentViewLeft - slideableContentView.getLeft());
        slideableContentView.offsetTopAndBottom(mSlideContentViewTop);
        updateStaticContentTint();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final View slideableContentView = getChildAt(SLIDABLE_CONTENT_VIEW_INDEX);

        if (!isEnabled() || !slideableContentView.isEnabled()) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(ev);

        // Ends any helper gesture in progress and lets children see the up/cancel.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel();
            return false;
        }

        boolean isTappedOnHandlerView = isMotionEventOverView(ev, mHandlerView);
        boolean isActionDownEvent = action == MotionEvent.ACTION_DOWN;
        // A down on the handler is taken so onTouchEvent can see the whole tap and run tap
        // detection.
        boolean shouldInterceptTap = isTappedOnHandlerView && isActionDownEvent;
        boolean isDraggableContentOpened = mIsExpanded || isMoving();
        // While the panel is open or moving, touches outside it are taken so onTouchEvent can
        // collapse the panel.
        boolean isTappedOutsideDraggableContent = isDraggableContentOpened && !isMotionEventOverView(ev, slideableContentView);

        return (isTappedOnHandlerView && mDragHelper.shouldInterceptTouchEvent(ev)) || shouldInterceptTap || isTappedOutsideDraggableContent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final View slideableContentView = getChildAt(SLIDABLE_CONTENT_VIEW_INDEX);

        if (!isEnabled() || !slideableContentView.isEnabled()) {
            return false;
        }

        // Both detectors run on every event before routing, so taps and outside touches are seen
        // even when the event is not passed to the drag helper.
        detectToggleGesture(ev);
        detectCollapseGesture(ev);

        // Touches away from the handler while idle get the normal FrameLayout handling; a drag in
        // progress keeps receiving events even off the handler.
        if (!isMotionEventOverView(ev, mHandlerView) && !isMoving()) {
            return super.onTouchEvent(ev);
        }

        mDragHelper.processTouchEvent(ev);
        return true;
    }

    private void detectToggleGesture(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Local coordinates are stored here, and the up event in this same view's
                // coordinates is compared with them.
                mActionDownEventX = (int) event.getX();
                mActionDownEventY = (int) event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float eventX = event.getX();
                float eventY = event.getY();

                float dX = (eventX - mActionDownEventX);
                float dY = (eventY - mActionDownEventY);

                float touchSlop = mDragHelper.getTouchSlop();

                // Squared distances avoid a square root; with slop 8, a move of (3, 4) gives 25 <
                // 64 and counts as a tap.
                if (((dX * dX + dY * dY) < touchSlop * touchSlop) && isMotionEventOverView(event, mHandlerView)) {
                    // just treat it as a click
                    toggle();
                }

                break;
            }
        }
    }

    private void detectCollapseGesture(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                View slideableContentView = getChildAt(SLIDABLE_CONTENT_VIEW_INDEX);

                // Only a down outside the panel while fully expanded collapses it.
                if (mIsExpanded && !isMotionEventOverView(event, slideableContentView)) {
                    collapse(true);
                }

                break;
            }
        }
    }

    /**
     * Compares raw screen coordinates with the view's screen position and measured size; the
     * bounds are strict, so a touch on the edge pixel does not count.
     */
    private static boolean isMotionEventOverView(MotionEvent e, View v) {
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        int left = l[0];
        int right = l[0] + v.getMeasuredWidth();
        int top = l[1];
        int bottom = l[1] + v.getMeasuredHeight();
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();
        return x > left && x < right && y > top && y < bottom;
    }

    public boolean isMoving() {
        // 1 = dragging, 2 = settling
        return mDraggingState == 1 ||
                mDraggingState == 2;
    }

    public void showSlidedContent() {
        getChildAt(SLIDABLE_CONTENT_VIEW_INDEX).setVisibility(VISIBLE);
        updateStaticContentTint();
    }

    public void hideSlidedContent() {
        getChildAt(SLIDABLE_CONTENT_VIEW_INDEX).setVisibility(GONE);
        updateStaticContentTint();
    }

    /**
     * Smooth mode leaves mIsExpanded unchanged; onViewDragStateChanged sets it and fires the
     * expand event once settling stops at the end. The instant path sets the flag and lets
     * onLayout move the panel, with no listener event.
     */
    public void expand(boolean smoothAnimation) {
        if (mIsExpanded) {
            return;
        }

        if (smoothAnimation) {
            View slideableContentView = getChildAt(SLIDABLE_CONTENT_VIEW_INDEX);
            boolean smoothSlideApproved = mDragHelper.smoothSlideViewTo(slideableContentView, slideableContentView.getLeft(), mVerticalDragRangeEnd);

            if (smoothSlideApproved) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            mIsExpanded = true;
            requestLayout();
        }
    }

    /**
     * Mirrors expand: a smooth collapse sets the flag only when settling ends at the start, and
     * the instant path relayouts without notifying the listener.
     */
    public void collapse(boolean smoothAnimation) {
        if (!mIsExpanded) {
            return;
        }

        if (smoothAnimation) {
            View slideableContentView = getChildAt(SLIDABLE_CONTENT_VIEW_INDEX);
            boolean smoothSlideApproved = mDragHelper.smoothSlideViewTo(slideableContentView, slideableContentView.getLeft(), mVerticalDragRangeStart);

            if (smoothSlideApproved) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            mIsExpanded = false;
            requestLayout();
        }
    }

    public void toggle() {
        if (mIsExpanded) {
            collapse(true);
        } else {
            expand(true);
        }
    }

    @Override
    public void computeScroll() {
        // Keeps requesting frames while the helper settles; once it stops, the panel's actual
        // position is stored so the next layout keeps it there.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            View slideableContentView = getChildAt(SLIDABLE_CONTENT_VIEW_INDEX);
            mSlideContentViewTop = slideableContentView.getTop();
            mSlideContentViewLeft = slideableContentView.getLeft();
        }
    }

    public class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getChildAt(SLIDABLE_CONTENT_VIEW_INDEX);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mVerticalDragRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the top within start..end; with start -500, -600 becomes -500 and 20 becomes
            // 0.
            return Math.min(Math.max(top, mVerticalDragRangeStart), mVerticalDragRangeEnd);
        }

        @Override
        public void onViewDragStateChanged(int newState) {
            if (newState == mDraggingState) { // no change
                return;
            }

            // 1 = dragging, 2 = settling, 0 = idle
            if ((mDraggingState == 1 || mDraggingState == 2) &&
                    newState == 0) {

                // the view stopped from moving.
                if (mDraggedViewTop == mVerticalDragRangeStart) {

                    if (mIsExpanded) {
                        mIsExpanded = false;
                        dispatchCollapseEvent();
                    }

                    View slideableContentView = getChildAt(SLIDABLE_CONTENT_VIEW_INDEX);
                    mSlideContentViewLeft = slideableContentView.getLeft();
                    // Stores the end position so later layouts keep the panel collapsed.
                    mSlideContentViewTop = mVerticalDragRangeStart;

                } else if (mDraggedViewTop == mVerticalDragRangeEnd) {

                    if (!mIsExpanded) {
                        mIsExpanded = true;
                        dispatchExpandEvent();
                    }

                    View slideableContentView = getChildAt(SLIDABLE_CONTENT_VIEW_INDEX);
                    mSlideContentViewLeft = slideableContentView.getLeft();
                    mSlideContentViewTop = mVerticalDragRangeEnd;
                }

                updateStaticContentTint();
                dispatchSlideEvent();
                invalidate();
            }

            mDraggingState = newState;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Recorded before the tint and progress updates, which both read it through
            // getSlideProgress.
            mDraggedViewTop = top;
            updateStaticContentTint();
            dispatchSlideEvent();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean settleToOpen = false;

            float slidedProgress = getSlideProgress();

            // A release exactly at an end needs no settling, so only the flag and event are synced
            // here.
            if (mDraggedViewTop == mVerticalDragRangeStart) {
                if (mIsExpanded) {
                    mIsExpanded = false; // even if the slide layout is not moving at the moment.
                    dispatchCollapseEvent();
                }
                return;
            }
            if (mDraggedViewTop == mVerticalDragRangeEnd) {
                if (!mIsExpanded) {
                    mIsExpanded = true; // even if the slide layout is not moving at the moment.
                    dispatchExpandEvent();
                }
                return;
            }

            // Positive yvel moves the panel down toward top 0, which is the open state.
            if (yvel > AUTO_OPEN_SPEED_LIMIT) { // speed has priority over position
                settleToOpen = true;
            } else if (yvel < -AUTO_OPEN_SPEED_LIMIT) {
                settleToOpen = false;
            } else if (slidedProgress > 0.5f) {
                settleToOpen = true;
            } else if (slidedProgress < 0.5f) {
                // Progress of exactly 0.5 matches neither branch and keeps settleToOpen false, so
                // the panel collapses.
                settleToOpen = false;
            }

            int settleDestY = settleToOpen ? mVerticalDragRangeEnd : mVerticalDragRangeStart;

            // The panel settles at left 0; state and events are applied when the drag state
            // returns to idle.
            mDragHelper.settleCapturedViewAt(0, settleDestY);
            invalidate();
        }

    }

    private void dispatchExpandEvent() {
        if (layoutListener != null) {
            layoutListener.onExpand();
        }
    }

    private void dispatchCollapseEvent() {
        if (layoutListener != null) {
            layoutListener.onCollapse();
        }
    }

    private void dispatchSlideEvent() {
        if (layoutListener != null) {
            layoutListener.onSlide(getSlideProgress());
        }
    }

    public void setSlideLayoutListener(SlideLayoutListener listener) {
        layoutListener = listener;
    }

}
