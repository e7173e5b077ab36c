/*
 * Implements a frame layout that shows a content child and an optional handler child and lets the
 * content be expanded or collapsed along one axis by dragging, flinging, tapping the handler or
 * calling expand, collapse or toogle. Full content sizes are captured once after the first layout.
 * From then on a drag or animation changes only the current width or height, which drawChild uses
 * to clip the content, while the handler is translated to follow the clipped edge. On release,
 * either the fling velocity or a half-way rule picks the target, and a ValueAnimator drives the
 * current size there. Registered listeners, including the layout itself, receive start, progress
 * and finish callbacks, and the layout's own finish callbacks reset the collapsed flag, the
 * animation flag and the drag start size.
 */
package com.dalmenia.betdroid_lib.ui.view.expandable;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.dalmenia.betdroid_lib.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout implements its own listener interface and adds itself to mListeners, so its
 * onStartDragging, onExpanded and onCollapsed run through the same loops as external listeners.
 */
public class ExpandableLayout extends FrameLayout implements ExpandableLayoutListener {

    /**
     * Base time in milliseconds for a zero-velocity settle: computeAxisDuration returns (range +
     * 1) times this value.
     */
    private static final int BASE_SETTLE_DURATION = 256;
    /**
     * Fling threshold in pixels per second, because velocity is computed with units of 1000 ms;
     * slower releases fall back to the half-way rule.
     */
    private static final float MIN_SWIPE_VELOCITY = 800;
    /**
     * Upper limit in milliseconds for any duration returned by computeAxisDuration.
     */
    private static final int MAX_SETTLE_DURATION = 400;
    /**
     * Default animation time used by tap toggles, toogle and the half-way settle.
     */
    private static int EXPAND_COLLAPSE_DURATION = 300;


    /**
     * The ordinal order matters, because readAttributes indexes values() with the swipe_direction
     * integer, and its default of 1 selects top.
     */
    private enum SwipeDirection {

        left, top, right, bottom
    }

    /**
     * Top and left keep the top-left part of the content visible; right and bottom keep the
     * bottom-right part, as set by getCanvasForChild.
     */
    private SwipeDirection mSwipeDirection = SwipeDirection.top;
    /**
     * Scratch rectangle reused by isMotionEventOverView so that no rectangle is allocated per
     * touch event.
     */
    private Rect mDraggableRect = new Rect();
    /**
     * When true and a handler exists, a drag can only begin from a down event that lands on the
     * handler.
     */
    private boolean isSwipeOnlyOnHandler = true;

    /**
     * Obtained on a down or on the first dragging move, and recycled and nulled on up, cancel or a
     * rejected move.
     */
    private VelocityTracker vTracker = null;

    /**
     * Initial sizes are where the current drag starts (collapsed size or full size), first sizes
     * are the full measured size of the content, and current sizes are the clip rectangle actually
     * drawn.
     */
    private int mInitialWidth;
    private int mInitialHeight;
    private int mFirstWidth;
    private int mFirstHeight;
    private int mCurrentWidth;
    private int mCurrentHeight;
    /**
     * Duration for the next expand or collapse animation; handleVelocity sets it from the fling,
     * while toogle and handleHalfScreen reset it to the default.
     */
    private int mAnimationDuration = EXPAND_COLLAPSE_DURATION;

    private View mContentView;
    private View mHandlerView;

    private float mTouchSlop;
    private float mMaxVelocity;
    private float mMinVelocity;

    /**
     * Down position in layout coordinates; startDragging moves it to the point where the drag
     * begins, so drag offsets start at zero.
     */
    private float mFirstDownX;
    private float mFirstDownY;
    private float mLastDownX;
    private float mLastDownY;

    /**
     * Size in pixels that the content keeps along the swipe axis when collapsed, read from
     * collapsedSize with a default of 0.
     */
    private int mCollapsedValue;

    /**
     * Set just before an animator starts and cleared in onExpanded or onCollapsed; while set,
     * touch handling is skipped and expand or collapse return immediately.
     */
    private boolean isAnimated;
    private boolean isCollapsed;
    private boolean isDragging;
    private boolean isSwipeAvailable = true;
    /**
     * Remembers whether the current gesture's down event passed the handler check, so later move
     * events are ignored when it did not.
     */
    private boolean firstTouchOnHandler = false;

    /**
     * Extra vertical shift that translateHandler adds to the handler in top and bottom modes on
     * API 11 and above.
     */
    private int handlerAdditionalTranslationY;

    /**
     * The layout adds itself during init, and addExpandableListener appends any others.
     */
    private List<ExpandableLayoutListener> mListeners = new ArrayList<ExpandableLayoutListener>();

    /**
     * Maps each animated size to progress between the collapsed and full sizes; for example, with
     * a collapsed size of 40, a full height of 240 and an animated height of 140, progress is (140
     * - 40) / 200 = 0.5.
     */
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float progress;
            if (isVerticalDirection()) {
                mCurrentHeight = (Integer) animation.getAnimatedValue();
                progress = (float) (mCurrentHeight - mCollapsedValue) / (float) (mFirstHeight - mCollapsedValue);
            } else {
                mCurrentWidth = (Integer) animation.getAnimatedValue();
                progress = (float) (mCurrentWidth - mCollapsedValue) / (float) (mFirstWidth - mCollapsedValue);
            }

            translateHandler();

            for (ExpandableLayoutListener l : mListeners) {
                l.onExpandingProgress(progress);
            }

            ExpandableLayout.this.invalidate();
        }
    };

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readAttributes(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * No attributes are read here, so the defaults apply: top direction, collapsed size 0, swipe
     * only on the handler, and not collapsed on start.
     */
    public ExpandableLayout(Context context) {
        super(context);
    }

    /**
     * Reads collapsed size, direction, start state and handler-only swiping from the
     * ExpandableLayout styleable.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout, 0, 0);

        try {
            mCollapsedValue = ta.getDimensionPixelSize(R.styleable.ExpandableLayout_collapsedSize, 0);
            int swipeDirection = ta.getInt(R.styleable.ExpandableLayout_swipe_direction, 1);
            // The attribute integer is used directly as an enum ordinal.
            mSwipeDirection = SwipeDirection.values()[swipeDirection];
            isCollapsedOnStart = ta.getBoolean(R.styleable.ExpandableLayout_isCollapsed, false);
            isSwipeOnlyOnHandler = ta.getBoolean(R.styleable.ExpandableLayout_isSwipeOnlyOnHandler, true);
        } finally {
            // Recycling in finally returns the typed array even if a read throws.
            ta.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        // Children are already attached when onFinishInflate runs, so init can fetch them by
        // index.
        init();
        super.onFinishInflate();
    }

    /**
     * Validates the child count, caches touch thresholds, picks content and handler by index, and
     * defers size capture until the first layout.
     */
    private void init() {
        if (getChildCount() > 2) {
            throw new RuntimeException("ExpandableViewLayout can contain only two childs - content and handler");
        }

        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();
        mMaxVelocity = vc.getScaledMaximumFlingVelocity();
        mMinVelocity = vc.getScaledMinimumFlingVelocity();

        mContentView = getChildAt(0);

        // With zero children, getChildAt(0) returns null, so this also rejects an empty layout.
        if (mContentView == null) {
            throw new RuntimeException("ExpandableViewLayout should contain one child!");
        }

        mHandlerView = getChildCount() > 1 ? getChildAt(1) : null;

        if (mHandlerView != null) {
            // Setting a click listener makes the handler clickable, so it consumes the down event
            // and the rest of the gesture keeps passing through this layout's intercept logic.
            mHandlerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //just a pass
                }
            });
        }

        // Sizes are only known after layout; the listener removes itself on the first call so
        // postInit runs once.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                postInit();
            }
        });

        // Registering itself lets onStartDragging and the finish callbacks run for every gesture
        // and animation.
        mListeners.add(this);
    }

    /**
     * Captures the full content size and seeds the initial and current sizes; the cross axis
     * always keeps the full size.
     */
    private void postInit() {
        mFirstHeight = mContentView.getHeight();
        mFirstWidth = mContentView.getWidth();

        mInitialHeight = isCollapsed ? mCollapsedValue : mFirstHeight;
        mInitialWidth = isCollapsed ? mCollapsedValue : mFirstWidth;

        mCurrentWidth = isVerticalDirection() ? mFirstWidth : mInitialWidth;
        mCurrentHeight = isVerticalDirection() ? mInitialHeight : mFirstHeight;
        // A layout configured to start collapsed jumps to its collapsed size immediately after the
        // first layout.
        if (isCollapsedOnStart) {
            collapseInstantly();
        }
    }

    /**
     * Read in postInit, so setting it later than the first layout has no effect.
     */
    private boolean isCollapsedOnStart;

    public void setIsCollapsedOnStart(boolean isCollapsedOnStart) {
        this.isCollapsedOnStart = isCollapsedOnStart;
    }

    /**
     * Decides whether a gesture should be taken from the children and turned into a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Below API 11, the layout never intercepts for dragging.
        if (Build.VERSION.SDK_INT < 11) {
            return super.onInterceptTouchEvent(ev);
        }
        // While an animation runs, children receive events and no drag can start.
        if (isAnimated) {
            return false;
        }

        // When swiping is disabled or a drag is already running, only the default intercept
        // applies.
        if (!isSwipeAvailable || isDragging) {
            return super.onInterceptTouchEvent(ev);
        }

        return handleInterceptEvent(ev) || super.onInterceptTouchEvent(ev);

    }

    /**
     * On down, records the start and prepares velocity tracking if the touch passes the handler
     * check. On move, starts a drag either when the finger is over the handler or when the
     * movement is along the swipe axis. Otherwise tracking is cleared and the result is the
     * dragging flag.
     */
    private boolean handleInterceptEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                if (isSwipeOnlyOnHandler && mHandlerView != null && !isMotionEventOverView(ev, mHandlerView)) {
                    firstTouchOnHandler = false;
                    return false;
                }

                firstTouchOnHandler = true;
                mFirstDownX = ev.getX();
                mFirstDownY = ev.getY();

                if (vTracker == null) {
                    vTracker = VelocityTracker.obtain();
                } else {
                    vTracker.clear();
                }

                vTracker.addMovement(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                if (!firstTouchOnHandler) {
                    return false;
                }
                // A move still over the handler starts a drag without waiting for the touch slop.
                if (mHandlerView != null && isMotionEventOverView(ev, mHandlerView)) {
                    startDragging(ev);
                    return true;
                }
                // For a vertical layout with a slop of 16, a move of dy 20 and dx 5 starts a drag,
                // while dy 20 with dx 20 does not.
                if (isTouchIntercepted(Math.abs(ev.getX() - mFirstDownX), Math.abs(ev.getY() - mFirstDownY))) {
                    startDragging(ev);
                    return true;
                }
                isDragging = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                releaseVelocityTracker();
                break;

        }
        return isDragging;
    }

    /**
     * Resetting the down point here makes the first resize offset zero, so the content does not
     * jump by the slop distance.
     */
    private void startDragging(MotionEvent ev) {
        mFirstDownX = ev.getX();
        mFirstDownY = ev.getY();
        isDragging = true;
        for (ExpandableLayoutListener l : mListeners) {
            l.onStartDragging();
        }
    }

    private void releaseVelocityTracker() {
        if (vTracker != null) {
            vTracker.recycle();
            vTracker = null;
        }
    }

    /**
     * Compares the event's raw screen position, rounded to the nearest pixel, with the view's
     * global visible rectangle; a null or fully hidden view gives false.
     */
    private boolean isMotionEventOverView(MotionEvent ev, View view) {
        final boolean result = view != null && view.getGlobalVisibleRect(mDraggableRect);
        if (!result) {
            return false;
        }

        int x = (int) (ev.getRawX() + 0.5f);
        int y = (int) (ev.getRawY() + 0.5f);

        return mDraggableRect.contains(x, y);
    }

    /**
     * Accepts movement only when it passes the slop on the swipe axis while staying under it on
     * the cross axis.
     */
    boolean isTouchIntercepted(double xDiff, double yDiff) {
        if (isVerticalDirection()) {
            return yDiff > mTouchSlop && xDiff < mTouchSlop;
        } else {
            return xDiff > mTouchSlop && yDiff < mTouchSlop;
        }
    }

    /**
     * Runs for every event, including ones the layout never intercepts, so the down position is
     * always available for tap detection.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mFirstDownX = event.getX();
            mFirstDownY = event.getY();
        }

        // The toggle happens before children see the up event.
        if (detectToggleGesture(event)) {
            toogle();
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Build.VERSION.SDK_INT < 11) {
            return super.onTouchEvent(event);
        }
        if (isAnimated) {
            return false;
        }

        return !isDragging ? super.onTouchEvent(event) : handleDraggingEvent(event);

    }

    /**
     * Treats an up event as a tap when it lies within the touch slop radius of the down point and
     * over the handler. For example, with a slop of 8, a movement of (3, 4) gives 25 < 64, which
     * counts as a tap. Without a handler, isMotionEventOverView returns false, so no tap toggles.
     */
    private boolean detectToggleGesture(MotionEvent event) {
        //detect whether tap event was on the handler
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = event.getX() - mFirstDownX;
            float y = event.getY() - mFirstDownY;
            if (x * x + y * y < mTouchSlop * mTouchSlop && isMotionEventOverView(event, mHandlerView)) {
                isDragging = false;
                releaseVelocityTracker();
                return true;
            }
        }

        return false;
    }

    /**
     * On move, feeds the tracker and resizes live. On up or cancel, applies the final position,
     * then settles with the fling rule or, failing that, the half-way rule, and ends the drag. It
     * always returns true, so the drag's events stay with this layout.
     */
    private boolean handleDraggingEvent(MotionEvent event) {
        if (Build.VERSION.SDK_INT < 11) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastDownX = event.getX();
                mLastDownY = event.getY();
                if (vTracker != null) {
                    vTracker.addMovement(event);
                }
                resizeContentView(event.getX(), event.getY());
                translateHandler();
                if (!handleVelocity()) {
                    handleHalfScreen();
                }
                isDragging = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                if (vTracker == null) {
                    vTracker = VelocityTracker.obtain();
                }
                vTracker.addMovement(event);
                // Velocity is in pixels per second, matching MIN_SWIPE_VELOCITY.
                vTracker.computeCurrentVelocity(1000);
                resizeContentView(event.getX(), event.getY());
                translateHandler();
                break;

            case MotionEvent.ACTION_DOWN:
            default:
                break;
        }
        return true;
    }

    /**
     * Adds the signed drag offset to the start size and clamps the result between the collapsed
     * and full sizes. For example, in top mode with a start of 40, a full height of 240 and a
     * 120-pixel drag down, the height is 160 and progress is 0.6. Only the current size changes;
     * drawing reflects it through clipping.
     */
    private void resizeContentView(float x, float y) {
        float progress = 0;

        int currentWidth = (int) (mInitialWidth + getXOffset(x));
        int currentHeight = (int) (mInitialHeight + getYOffset(y));

        switch (mSwipeDirection) {
            case top:
            case bottom:
                currentHeight = currentHeight > mFirstHeight ? mFirstHeight : currentHeight;
                currentHeight = currentHeight < mCollapsedValue ? mCollapsedValue : currentHeight;
                mCurrentHeight = currentHeight;
                progress = (float) (currentHeight - mCollapsedValue) / (float) (mFirstHeight - mCollapsedValue);
                break;
            case left:
            case right:
                currentWidth = currentWidth > mFirstWidth ? mFirstWidth : currentWidth;
                currentWidth = currentWidth < mCollapsedValue ? mCollapsedValue : currentWidth;
                mCurrentWidth = currentWidth;
                progress = (float) (currentWidth - mCollapsedValue) / (float) (mFirstWidth - mCollapsedValue);
                break;
        }

        for (ExpandableLayoutListener l : mListeners) {
            l.onExpandingProgress(progress);
        }
        invalidate();

        mLastDownX = x;
        mLastDownY = y;

    }

    /**
     * Shifts the handler by the hidden part of the content so it follows the clipped edge; for
     * example, in top mode with a full height of 240 and a current height of 160, translationY is
     * -80 plus the additional offset.
     */
    private void translateHandler() {
        if (mHandlerView == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < 11) {
            translateHandlerOld();
            return;
        }

        switch (mSwipeDirection) {
            case right:
                ViewHelper.setTranslationX(mHandlerView, mFirstWidth - mCurrentWidth);
                break;
            case left:
                ViewHelper.setTranslationX(mHandlerView, -mFirstWidth + mCurrentWidth);
                break;
            case top:
                ViewHelper.setTranslationY(mHandlerView, -mFirstHeight + mCurrentHeight + handlerAdditionalTranslationY);
                break;
            case bottom:
                ViewHelper.setTranslationY(mHandlerView, mFirstHeight - mCurrentHeight + handlerAdditionalTranslationY);
                break;
        }
    }

    /**
     * Below API 11, margins are set instead of translation, and the layout is requested again to
     * apply them.
     */
    private void translateHandlerOld() {
        switch (mSwipeDirection) {
            case right:
                ((FrameLayout.LayoutParams) mHandlerView.getLayoutParams()).leftMargin = mFirstWidth - mCurrentWidth;
                break;
            case left:
                ((FrameLayout.LayoutParams) mHandlerView.getLayoutParams()).leftMargin = -mFirstWidth + mCurrentWidth;
                break;
            case top:
                ((FrameLayout.LayoutParams) mHandlerView.getLayoutParams()).bottomMargin = mFirstHeight - mCurrentHeight;
                break;
            case bottom:
                ((FrameLayout.LayoutParams) mHandlerView.getLayoutParams()).topMargin = mFirstHeight - mCurrentHeight;
                break;
        }
        mHandlerView.requestLayout();
    }

    /**
     * The sign is chosen so a positive offset means growing: in right mode, moving left grows the
     * content; in left mode, moving right does.
     */
    private float getXOffset(float x) {
        switch (mSwipeDirection) {
            case right:
                return mFirstDownX - x;
            case left:
                return x - mFirstDownX;
        }
        return 0;
    }

    /**
     * In top mode, moving down grows the content; in bottom mode, moving up does.
     */
    private float getYOffset(float y) {
        switch (mSwipeDirection) {
            case top:
                return y - mFirstDownY;
            case bottom:
                return mFirstDownY - y;
        }
        return 0;
    }

    /**
     * Returns false when the swipe-axis velocity is under 800 px/s, leaving the decision to
     * handleHalfScreen. Otherwise the velocity sign picks the target, and the remaining distance
     * sets the duration. For example, in top mode, a yVel of 1500 expands, and with a current
     * height of 160 and a full height of 240, distanceY is 80.
     */
    private boolean handleVelocity() {
        if (vTracker == null) {
            return false;
        }

        final float xVel = vTracker.getXVelocity();
        final float yVel = vTracker.getYVelocity();

        if (isVerticalDirection()) {
            if (yVel > -MIN_SWIPE_VELOCITY && yVel < MIN_SWIPE_VELOCITY) {
                return false;
            }
        } else {
            if (xVel > -MIN_SWIPE_VELOCITY && xVel < MIN_SWIPE_VELOCITY) {
                return false;
            }
        }

        boolean expanding = false;
        int distanceX = 0;
        int distanceY = 0;
        switch (mSwipeDirection) {
            case right:
                expanding = xVel < -MIN_SWIPE_VELOCITY;
                distanceX = expanding ? mFirstWidth - mCurrentWidth : mCurrentWidth - mCollapsedValue;
                break;
            case left:
                expanding = xVel > MIN_SWIPE_VELOCITY;
                distanceX = expanding ? mFirstWidth - mCurrentWidth : mCurrentWidth - mCollapsedValue;
                break;
            case top:
                expanding = yVel > MIN_SWIPE_VELOCITY;
                distanceY = expanding ? mFirstHeight - mCurrentHeight : mCurrentHeight - mCollapsedValue;
                break;
            case bottom:
                expanding = yVel < -MIN_SWIPE_VELOCITY;
                distanceY = expanding ? mFirstHeight - mCurrentHeight : mCurrentHeight - mCollapsedValue;
                break;
        }
        mAnimationDuration = computeSettleDuration(distanceX, distanceY, (int) xVel, (int) yVel);

        if (expanding) {
            expand();
        } else {
            collapse();
        }
        return true;
    }

    /**
     * Clamps both velocities, weights each axis by its share of velocity (or of distance when that
     * velocity is zero), and only the swipe axis gets a nonzero duration.
     */
    private int computeSettleDuration(int dx, int dy, int xvel, int yvel) {
        xvel = clampMag(xvel, (int) mMinVelocity, (int) mMaxVelocity);
        yvel = clampMag(yvel, (int) mMinVelocity, (int) mMaxVelocity);
        final int absDx = Math.abs(dx);
        final int absDy = Math.abs(dy);
        final int absXVel = Math.abs(xvel);
        final int absYVel = Math.abs(yvel);
        final int addedVel = absXVel + absYVel;
        final int addedDistance = absDx + absDy;

        final float xWeight = xvel != 0 ? (float) absXVel / addedVel : (float) absDx / addedDistance;
        final float yWeight = yvel != 0 ? (float) absYVel / addedVel : (float) absDy / addedDistance;

        int xduration = isVerticalDirection() ? 0 : computeAxisDuration(dx, xvel, mFirstWidth - mCollapsedValue);
        int yduration = isVerticalDirection() ? computeAxisDuration(dy, yvel, mFirstHeight - mCollapsedValue) : 0;

        return (int) (xduration * xWeight + yduration * yWeight);
    }

    /**
     * Uses the layout width as the reference distance for either axis. For example, with a width
     * of 400, a delta of 80 and a velocity of 1500: the ratio is 0.2, the influence is
     * sin(-0.1414) ≈ -0.141, and the distance is about 171.8, giving 4 * 115 = 460 ms, which is
     * capped to 400.
     */
    private int computeAxisDuration(int delta, int velocity, int motionRange) {
        if (delta == 0) {
            return 0;
        }

        final int width = getWidth();
        final int halfWidth = width / 2;
        final float distanceRatio = Math.min(1f, (float) Math.abs(delta) / width);
        final float distance = halfWidth + halfWidth
                * distanceInfluenceForSnapDuration(distanceRatio);

        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            // With no velocity, the duration grows with the share of the range left; for example,
            // 80 out of 200 gives 1.4 * 256 = 358 ms.
            final float range = (float) Math.abs(delta) / motionRange;
            duration = (int) ((range + 1) * BASE_SETTLE_DURATION);
        }
        return Math.min(duration, MAX_SETTLE_DURATION);
    }

    /**
     * Maps a ratio of 0 to 1 onto sin of -0.236 to 0.236 radians, so the effective distance stays
     * within about 77% to 123% of half the width.
     */
    private float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f;
        f *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    /**
     * Velocities below absMin become 0; those above absMax are limited to ±absMax, keeping their
     * sign.
     */
    private int clampMag(int value, int absMin, int absMax) {
        final int absValue = Math.abs(value);
        if (absValue < absMin) {
            return 0;
        }
        if (absValue > absMax) {
            return value > 0 ? absMax : -absMax;
        }
        return value;
    }

    /**
     * Decides from the total movement since the drag began compared with half the motion range;
     * for example, in top mode with a full height of 240 and a collapsed size of 40, a 120-pixel
     * drag down is more than 100 and expands. Right and bottom use the opposite comparison with
     * the same threshold.
     */
    private void handleHalfScreen() {
        boolean expanding = false;
        switch (mSwipeDirection) {
            case right:
                expanding = mLastDownX - mFirstDownX < (mFirstWidth - mCollapsedValue) / 2;
                break;
            case left:
                expanding = mLastDownX - mFirstDownX > (mFirstWidth - mCollapsedValue) / 2;
                break;
            case top:
                expanding = mLastDownY - mFirstDownY > (mFirstHeight - mCollapsedValue) / 2;
                break;
            case bottom:
                expanding = mLastDownY - mFirstDownY < (mFirstHeight - mCollapsedValue) / 2;
                break;
        }

        mAnimationDuration = EXPAND_COLLAPSE_DURATION;
        if (expanding) {
            expand();
        } else {
            collapse();
        }
    }

    private boolean isVerticalDirection() {
        return mSwipeDirection == SwipeDirection.top
                || mSwipeDirection == SwipeDirection.bottom;
    }

    /**
     * Saves the canvas, clips only the content child, and restores afterwards, so the clip does
     * not reach the handler or later children.
     */
    @Override
    protected boolean drawChild(Canvas c, View child, long drawingTime) {
        c = getCanvasForChild(c, child);
        final boolean result = super.drawChild(c, child, drawingTime);
        c.restore();
        return result;
    }

    /**
     * For example, in bottom mode with a full height of 240 and a current height of 160, the
     * content is clipped to y values from 80 to 240.
     */
    private Canvas getCanvasForChild(Canvas c, View child) {
        c.save();
        if (child == mContentView) {
            switch (mSwipeDirection) {
                case top:
                case left:
                    c.clipRect(0, 0, mCurrentWidth, mCurrentHeight);
                    break;
                case right:
                case bottom:
                    c.clipRect(mFirstWidth - mCurrentWidth, mFirstHeight - mCurrentHeight, mFirstWidth, mFirstHeight);
                    break;
            }
        }
        return c;
    }

    private void updateLayoutParams(int width, int height) {
        mContentView.getLayoutParams().width = width;
        mContentView.getLayoutParams().height = height;
        mContentView.requestLayout();
    }

    public void setHandlerAdditionalTranslationY(int handlerAdditionalTranslationY) {
        this.handlerAdditionalTranslationY = handlerAdditionalTranslationY;
        translateHandler();
    }

    /**
     * A collapsed content view had its layout params shrunk in onCollapsed, so they are restored
     * to full size, letting clipping alone control what is visible during the drag.
     */
    @Override
    public void onStartDragging() {
        if (isCollapsed) {
            updateLayoutParams(mFirstWidth, mFirstHeight);
        }
    }

    @Override
    public void onExpand() {
    }

    @Override
    public void onCollapse() {
    }

    /**
     * Resets the drag start to full size, so the next drag measures offsets from the expanded
     * state.
     */
    @Override
    public void onExpanded() {
        isAnimated = false;
        isCollapsed = false;
        mInitialHeight = mFirstHeight;
        mInitialWidth = mFirstWidth;
        translateHandler();
        for (ExpandableLayoutListener l : mListeners) {
            l.onExpandingProgress(1);
        }
    }

    @Override
    public void onCollapsed() {
        isAnimated = false;
        isCollapsed = true;
        // The next drag starts from the collapsed size on both axes, though the offset only
        // changes the swipe axis.
        mInitialHeight = mInitialWidth = mCollapsedValue;
        translateHandler();
        for (ExpandableLayoutListener l : mListeners) {
            l.onExpandingProgress(0);
        }
        // Shrinks the content's layout to the clip size; in vertical mode, that means full width
        // and collapsed height.
        updateLayoutParams(mCurrentWidth, mCurrentHeight);
    }

    @Override
    public void onExpandingProgress(float percentage) {
    }

    /**
     * Tap and programmatic toggles always use the default duration, discarding any fling-derived
     * value.
     */
    public void toogle() {
        mAnimationDuration = EXPAND_COLLAPSE_DURATION;
        if (isCollapsed) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Lays the content out at full size first, so clipping can reveal it while the animator moves
     * the current size to full. The flag is set and onExpand is sent before start; onExpanded is
     * sent when the animation ends.
     */
    public void expand() {
        if (isAnimated) {
            return;
        }

        if (Build.VERSION.SDK_INT < 11) {
            expandInstantly();
            return;
        }

        updateLayoutParams(mFirstWidth, mFirstHeight);

        ValueAnimator animator;
        if (isVerticalDirection()) {
            animator = ValueAnimator.ofInt(mCurrentHeight, mFirstHeight);
        } else {
            animator = ValueAnimator.ofInt(mCurrentWidth, mFirstWidth);
        }
        animator.addUpdateListener(mAnimatorUpdateListener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (ExpandableLayoutListener listener : mListeners) {
                    listener.onExpanded();
                }
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(mAnimationDuration);
        isAnimated = true;

        for (ExpandableLayoutListener listener : mListeners) {
            listener.onExpand();
        }

        animator.start();
    }

    public void collapse() {
        if (isAnimated) {
            return;
        }

        if (Build.VERSION.SDK_INT < 11) {
            collapseInstantly();
            return;
        }

        // Layout params stay at full size during the animation and are shrunk only in onCollapsed.
        ValueAnimator animator;
        if (isVerticalDirection()) {
            animator = ValueAnimator.ofInt(mCurrentHeight, mCollapsedValue);
        } else {
            animator = ValueAnimator.ofInt(mCurrentWidth, mCollapsedValue);
        }
        animator.addUpdateListener(mAnimatorUpdateListener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (ExpandableLayoutListener listener : mListeners) {
                    listener.onCollapsed();
                }
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(mAnimationDuration);
        isAnimated = true;

        for (ExpandableLayoutListener listener : mListeners) {
            listener.onCollapse();
        }

        animator.start();
    }

    /**
     * Does nothing when already expanded; each listener gets onExpand and then onExpanded, and the
     * layout's own onExpanded clears the collapsed flag and resets the start sizes.
     */
    public void expandInstantly() {
        if (!isCollapsed) return;

        updateLayoutParams(mFirstWidth, mFirstHeight);
        if (isVerticalDirection()) {
            mCurrentHeight = mFirstHeight;
        } else {
            mCurrentWidth = mFirstWidth;
        }

        for (ExpandableLayoutListener listener : mListeners) {
            listener.onExpand();
            listener.onExpanded();
        }

        invalidate();
    }

    /**
     * Does nothing when already collapsed; the layout's own onCollapsed sets the flag and shrinks
     * the layout params to the collapsed size.
     */
    public void collapseInstantly() {
        if (isCollapsed) return;

        if (isVerticalDirection()) {
            mCurrentHeight = mCollapsedValue;
        } else {
            mCurrentWidth = mCollapsedValue;
        }

        for (ExpandableLayoutListener listener : mListeners) {
            listener.onCollapse();
            listener.onCollapsed();
        }
        invalidate();
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setSwipeAvailable(boolean isSwipeAvailable) {
        this.isSwipeAvailable = isSwipeAvailable;
    }

    public void addExpandableListener(ExpandableLayoutListener listener) {
        this.mListeners.add(listener);
    }

    /**
     * Runs only after an earlier nonzero height, when expanded, idle and with the content fully
     * shown, and adds the height change to the full height. Because isCollapsed is false on entry,
     * the flip makes it true, so expandInstantly passes its guard and moves the current height to
     * the new full height, and onExpanded sets the flag back to false.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh > 0 && !isCollapsed && !isAnimated && mContentView.getHeight() == mCurrentHeight) {
            int delta = h - oldh;
            mFirstHeight += delta;
            isCollapsed = !isCollapsed;
            if (isCollapsed) {
                expandInstantly();
            } else {
                collapseInstantly();
            }
        }
    }
}
