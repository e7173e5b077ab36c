/*
 * ScrollView that can ignore touches and treats a short tap near its top as a request to scroll to
 * the top and notify a listener. onSizeChanged works out the tap zone of 100dp and the touch slop.
 * onTouchEvent records the Y position on down and checks both limits on up; a matching tap scrolls
 * to 0,0, calls the listener and consumes the event.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class LockedScrollView extends ScrollView {

    public interface OnTapInTapZoneListener {
        public void doAction();
    }

    private OnTapInTapZoneListener mListener;
    private boolean mLocked;
    /**
     * Limit in pixels compared with the touch's Y position; 0 until the first size change, so no
     * tap can qualify before layout.
     */
    private int mTouchableWidth;
    private int mTouchSlop;
    /**
     * Y position of the last down event, used to tell a tap from a drag.
     */
    private float mTouchDownY;

    public LockedScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float actionBarWidthTouchable = 100;
        mTouchableWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, actionBarWidthTouchable, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, touches are not intercepted, so child views still receive them.
        if(mLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(mLocked) {
            return false;
        }

        // Example with a touch slop of 16 px: a down at y 40 and an up at y 50 inside the zone is
        // a move of 10 and counts as a tap, while a drag that ends in the zone after moving 30 px
        // goes on to ScrollView.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // a tap near the top of the view
                if (ev.getY() < mTouchableWidth && Math.abs(ev.getY() - mTouchDownY) < mTouchSlop) {
                    scrollTo(0, 0);
                    mListener.doAction();
                    // Returning true here skips ScrollView's own handling of the up event for the
                    // tap.
                    return true;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    public void setListener(OnTapInTapZoneListener listener) {
        mListener = listener;
    }
}
