/*
 * Scrolls carousel content horizontally and adds an edge stretch. When a finger moves while the
 * content sits at an edge, padding grows by the finger's distance from where the stretch began,
 * which pushes the content aside. Release or cancel then runs ReturnAnimation, which shrinks that
 * padding to zero over 500 ms, and touches are rejected until it ends. Scroll changes are
 * forwarded to a DragDropLayout listener along with start and end notices, and scroll touches can
 * be switched off through setScrollTouchEnabled.
 */
package com.dalmenia.betdroid_lib.carousel.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;

import com.dalmenia.betdroid_lib.ui.animation.AnimationListenerAdapter;

public class DragDropHorizontalScrollView extends HorizontalScrollView implements DragDropLayout.DragDropScroll {

    private boolean mScrollTouchEnabled = true;
    /**
     * -1 means no stretch anchor has been recorded yet. mScrollDirection is -1 for left padding, 1
     * for right padding and 0 when not stretched.
     */
    private float mInitialDeviationValue = -1;
    private int mCurrentPadding;
    private int mScrollDirection;

    private DragDropLayout.OnScrollChangedListener mScrollListener;

    private boolean mReturnAnimationFinished = true;

    private Rect rect = new Rect();

    public DragDropHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false for every event until the return animation ends, so no new stretch or
        // scroll can begin during it.
        if (!mReturnAnimationFinished) {
            return false;
        }

        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                makeDeviation(ev.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mInitialDeviationValue = -1;
                break;
        }

        // While stretched, scrolling is suppressed. Lifting the finger or a cancel starts the return.
        if (getPaddingLeft() > 0 || getPaddingRight() > 0) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startReturnAnimation();
            }

            return false;
        }

        // An IllegalArgumentException raised by the superclass's handling is caught and reported
        // as not handled.
        if (mScrollTouchEnabled) {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        return false;
    }

    private void startReturnAnimation() {
        mReturnAnimationFinished = false;
        // The direction is captured before being reset, because the animation needs to know which
        // side holds the padding.
        ReturnAnimation anim = new ReturnAnimation(mScrollDirection);

        mScrollDirection = 0;
        anim.setDuration(500);
        anim.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mReturnAnimationFinished = true;
            }
        });
        startAnimation(anim);
    }

    private void makeDeviation(float keyPositionX) {
        getLocalVisibleRect(rect);
        // The first branch applies when all content is visible, so the stretch may go either way.
        // The others apply at the left or right edge, and switching sides drops the old anchor so
        // the new side starts from zero.
        if (getScrollX() == 0 && rect.right >= getChildAt(getChildCount() - 1).getWidth()) {
            simultaneousShift(keyPositionX);
        } else if (rect.left <= 0) {
            if (mScrollDirection == 1) {
                mInitialDeviationValue = -1;
            }

            checkForCurrentDeviation(keyPositionX);
            mScrollDirection = -1;
            shiftToRight(keyPositionX);
        } else if (rect.right >= getChildAt(getChildCount() - 1).getWidth()) {
            if (mScrollDirection == -1) {
                mInitialDeviationValue = -1;
            }

            checkForCurrentDeviation(keyPositionX);
            mScrollDirection = 1;
            shiftToLeft(keyPositionX);
        }
    }

    private void checkForCurrentDeviation(float keyPositionX) {
        if (mInitialDeviationValue == -1) {
            mInitialDeviationValue = keyPositionX;
            mCurrentPadding = 0;
        }
    }

    private void shiftToRight(float keyPositionX) {
        // For example, anchor 200 and finger at 260 give 60 px of left padding; a finger at 150
        // gives -50, which is clamped to 0.
        mCurrentPadding = (int) keyPositionX - (int) mInitialDeviationValue;
        if (mCurrentPadding < 0) {
            mCurrentPadding = 0;
        }

        setPadding(mCurrentPadding, 0, 0, 0);
    }

    private void shiftToLeft(float keyPositionX) {
        // For example, anchor 300 and finger at 220 give 80 px of right padding; the scroll that
        // follows keeps the content's end pinned against the new padding.
        mCurrentPadding = (int) mInitialDeviationValue - (int) keyPositionX;
        if (mCurrentPadding < 0) {
            mCurrentPadding = 0;
        }

        setPadding(0, 0, mCurrentPadding, 0);
        scrollTo(getChildAt(getChildCount() - 1).getWidth(), 0);
    }

    private void simultaneousShift(float keyPositionX) {
        checkForCurrentDeviation(keyPositionX);
        // A positive offset pads the left and a zero or negative one pads the right; at exactly
        // zero, direction 1 is recorded with no padding.
        mCurrentPadding = (int) keyPositionX - (int) mInitialDeviationValue;
        if (mCurrentPadding > 0) {
            mScrollDirection = -1;
            setPadding(mCurrentPadding, 0, 0, 0);
        } else {
            mScrollDirection = 1;
            setPadding(0, 0, Math.abs(mCurrentPadding), 0);
            scrollTo(getChildAt(getChildCount() - 1).getWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mScrollTouchEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public void setScrollTouchEnabled(boolean enabled) {
        mScrollTouchEnabled = enabled;
    }

    public void adjustItemInScroll(View child, int activeIndex) {
        Rect scrollBounds = new Rect();
        getLocalVisibleRect(scrollBounds);
        // An item cut off on the left is scrolled to its width times its index, which assumes
        // equal item widths. One cut off on the right is scrolled by the overflow: for example,
        // visible right 500 and child right 560 scroll by 60.
        if (child.getLeft() < scrollBounds.left) {
            smoothScrollTo(child.getMeasuredWidth() * activeIndex, 0);
        } else {
            int rightOffset = child.getRight();
            if (rightOffset > scrollBounds.right) {
                smoothScrollBy(rightOffset - scrollBounds.right, 0);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
            // A scroll position of 0 reports the start, and the visible right edge reaching the
            // content width reports the end; when the content fits, one change reports both.
            if (l == 0) {
                mScrollListener.onScrollStart();
            }

            // Refreshes rect to the current visible area before checking the end.
            getLocalVisibleRect(rect);
            if (rect.right >= getChildAt(getChildCount() - 1).getWidth()) {
                mScrollListener.onScrollEnd();
            }
        }
    }

    @Override
    public void setScrollListener(DragDropLayout.OnScrollChangedListener scrollListener) {
        mScrollListener = scrollListener;
    }

    public class ReturnAnimation extends Animation {
        private int direction = 0;

        public ReturnAnimation(int direction) {
            this.direction = direction;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The padding is reduced from its current value on every frame, so the decay
            // compounds; for example, 100 at t 0.5 becomes 50, then at t 0.6 becomes 20, and it
            // reaches 0 at t 1. Direction 0 changes no padding.
            mCurrentPadding = (int) (mCurrentPadding - mCurrentPadding * interpolatedTime);
            if (direction == -1) {
                setPadding(mCurrentPadding, 0, 0, 0);
            } else if (direction == 1) {
                setPadding(0, 0, mCurrentPadding, 0);
            }
        }
    }
}
