/*
 * Hosts a NavigableFragment's content and detects a fast left-to-right swipe over it. When one is
 * found it intercepts the gesture and calls onSwipe. isSwipeAvailable limits this to one onSwipe
 * per gesture and is reset on up or cancel. dispatchTouchEvent forwards down and up events to the
 * fragment before the children see them. onTouchEvent consumes everything, so an intercepted
 * gesture keeps arriving here.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewConfigurationCompat;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public class SwipedFragmentContainer extends FrameLayout {

    /**
     * Pixels per second, matching computeCurrentVelocity(1000).
     */
    public static final float MIN_SWIPE_VELOCITY = 2000f;

    private VelocityTracker vTracker = null;

    private float mFirstDownX;
    private float mFirstDownY;
    private float mTouchSlop;
    private AtomicBoolean isSwipeAvailable = new AtomicBoolean(true);
    private NavigableFragment mSwipeable;

    public SwipedFragmentContainer(Context context) {
        super(context);
        init(context);
    }

    public SwipedFragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipedFragmentContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The system paging slop plus a 10 pixel margin, so short drags never count as swipes.
        this.mTouchSlop = ViewConfigurationCompat
                .getScaledPagingTouchSlop(ViewConfiguration.get(context)) + 10;
    }

    public void setNavigableFragment(NavigableFragment navigable) {
        mSwipeable = navigable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Swipe detection runs only when both the app-wide flag and the fragment allow it.
        if (!AppHelper.getInstance().isSwipeBackAvailable() || mSwipeable == null || !mSwipeable.isSwipeable()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture has ended, so the one-swipe gate is reopened and the tracker is
                // released.
                isSwipeAvailable.set(true);
                if (vTracker != null) {
                    vTracker.recycle();
                }
                vTracker = null;
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_DOWN:
                mFirstDownX = ev.getX();
                mFirstDownY = ev.getY();
                if (vTracker == null) {
                    vTracker = VelocityTracker.obtain();
                } else {
                    vTracker.clear();
                }
                vTracker.addMovement(ev);
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // The tracker is created on ACTION_DOWN and fed every move.
                vTracker.addMovement(ev);
                vTracker.computeCurrentVelocity(1000);

                float dX = ev.getX() - mFirstDownX;
                float dY = ev.getY() - mFirstDownY;
                // Ignore mostly vertical moves
                if (dY > dX || (dY != 0 && Math.abs(dX / dY) < 2f)) break;

                // Only a rightward velocity above 2000 px/s qualifies, together with horizontal
                // travel beyond the slop. For example, dX 60 with dY 20 passes the ratio check,
                // while dX 30 with dY 20 breaks out above.
                boolean motionLeftRight = vTracker.getXVelocity() > MIN_SWIPE_VELOCITY && Math.abs(dX) > mTouchSlop;
                if (isSwipeAvailable.get() && motionLeftRight) {
                    // Closing the gate keeps onSwipe to one call per gesture; returning true takes
                    // the rest of the gesture away from the children.
                    isSwipeAvailable.set(false);
                    mSwipeable.onSwipe();
                    return true;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwipeable != null) {
                    mSwipeable.onTouchUp(ev, this);
                }
                isSwipeAvailable.set(true);
                break;
            case MotionEvent.ACTION_DOWN:
                if (mSwipeable != null) {
                    mSwipeable.onTouchDown(ev, this);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming every event keeps later moves and the up event coming to this view.
        return true;
    }
}
