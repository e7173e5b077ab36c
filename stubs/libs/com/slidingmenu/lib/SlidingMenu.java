/*
 * Stand-in for the SlidingMenu library, which no registry serves: a small working sliding menu.
 * The menu lies behind the content; opening slides the content aside by the behind width and
 * closing slides it back. With sliding enabled, a horizontal drag on the content opens or closes
 * the menu. Listeners hear onOpen/onClose before a move and onOpened/onClosed after it.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private static final int ANIMATION_MS = 250;

    private final FrameLayout mMenu;
    private final FrameLayout mContent;
    private int mBehindWidth;
    private boolean mMenuShowing;
    private boolean mSlidingEnabled = true;
    private float mDownX;
    private OnOpenListener mOpenListener;
    private OnOpenedListener mOpenedListener;
    private OnCloseListener mCloseListener;
    private OnClosedListener mClosedListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMenu = new FrameLayout(context);
        mMenu.setVisibility(View.INVISIBLE);
        mContent = new FrameLayout(context);
        addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This stub ignores slideStyle and does not attach to the activity, unlike SlidingMenu, which
     * attaches itself to the window or content.
     */
    public SlidingMenu(Activity activity, int slideStyle) {
        this(activity);
    }

    /**
     * The mode is ignored here: the menu always slides in from the left, unlike SlidingMenu, which
     * also supports right and both sides.
     */
    public void setMode(int mode) {
    }

    /**
     * Touch modes are ignored in this stub. Drags are caught anywhere while sliding is enabled.
     */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setTouchModeBehind(int touchMode) {
    }

    /**
     * Shadow width, behind scroll scale and fade degree are ignored in this stub. No shadow or
     * fade is drawn, and the menu does not scroll.
     */
    public void setShadowWidth(int pixels) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindWidth(int pixels) {
        mBehindWidth = pixels;
        mMenu.setLayoutParams(new LayoutParams(pixels, LayoutParams.MATCH_PARENT));
    }

    public void setContent(int layoutResId) {
        mContent.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mContent, true);
    }

    public void setMenu(int layoutResId) {
        mMenu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mMenu, true);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void toggle(boolean animate) {
        move(!mMenuShowing, animate);
    }

    private void move(final boolean open, boolean animate) {
        mMenuShowing = open;
        if (open) {
            mMenu.setVisibility(View.VISIBLE);
            if (mOpenListener != null) {
                mOpenListener.onOpen();
            }
        } else if (mCloseListener != null) {
            mCloseListener.onClose();
        }
        Runnable done = new Runnable() {
            @Override
            public void run() {
                if (open) {
                    if (mOpenedListener != null) {
                        mOpenedListener.onOpened();
                    }
                } else {
                    mMenu.setVisibility(View.INVISIBLE);
                    if (mClosedListener != null) {
                        mClosedListener.onClosed();
                    }
                }
            }
        };
        float target = open ? mBehindWidth : 0;
        if (animate) {
            mContent.animate().translationX(target).setDuration(ANIMATION_MS).withEndAction(done);
        } else {
            mContent.setTranslationX(target);
            done.run();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mSlidingEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && isDragToggle(event.getX() - mDownX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSlidingEnabled && event.getActionMasked() == MotionEvent.ACTION_UP
                && isDragToggle(event.getX() - mDownX)) {
            toggle(true);
        }
        return mSlidingEnabled;
    }

    /** A drag of a third of the menu's width towards the other state. */
    private boolean isDragToggle(float dx) {
        float threshold = Math.max(1, mBehindWidth / 3f);
        return mMenuShowing ? dx < -threshold : dx > threshold;
    }
}
