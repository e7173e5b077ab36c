/*
 * Makes a sticky-header list report and consume vertical scroll for an enclosing layout. An
 * internal scroll listener is installed on the platform list and records, after each scroll
 * callback, whether content lies above or below the visible area. The caller's listener is kept
 * aside and fed the same callbacks. consumeScrollY reads those cached flags to decide whether to
 * move the list itself or return the delta untouched, and touch interception is disabled so the
 * parent sees the gestures.
 */
package com.dalmenia.betdroid_lib.ui.view.cascadeslidelayout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.dalmenia.betdroid_lib.ui.view.StickyHeaderListView;

import java.lang.reflect.Method;

public class NestedScrollableListView extends StickyHeaderListView implements NestedScrollable {
    private boolean mCanListViewScrollToTop;
    private boolean mCanListViewScrollToBottom;
    private OnScrollListener mScrollListener;
    private int[] mListViewPosition = new int[2];
    private int[] mListChildPosition = new int[2];

    static private final int POSITION_LEFT = 0;
    static private final int POSITION_TOP = 1;

    public NestedScrollableListView(Context context) {
        super(context);
        // Registered here because views built in code do not get onFinishInflate; the attribute
        // constructors register there instead.
        registerScrollListener();
    }

    public NestedScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        registerScrollListener();
    }

    private void registerScrollListener() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(absListView, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisiblePosition, int visibleItemCount, int totalItemCount) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(absListView, firstVisiblePosition, visibleItemCount, totalItemCount);
                }

                // Top counts as scrollable when an item is hidden above or the first row is partly
                // cut off. Bottom counts likewise when rows remain below or the last row overhangs
                // the bottom edge.
                mCanListViewScrollToTop = firstVisiblePosition > 0 || isFirstChildOfListViewShiftedUp(absListView);
                mCanListViewScrollToBottom = firstVisiblePosition + visibleItemCount < totalItemCount || isLastChildShiftedDown(absListView);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The listener is stored rather than installed, so the internal flag tracking keeps
        // running, and it is told the current position at once.
        mScrollListener = listener;
        if (mScrollListener != null) {
            int itemsTotal = getAdapter() == null ? 0 : getAdapter().getCount();
            mScrollListener.onScroll(this, getFirstVisiblePosition(), getChildCount(), itemsTotal);
        }
        onScrollChanged(0, 0, 0, 0);
    }

    private boolean isFirstChildOfListViewShiftedUp(AbsListView listView) {
        if (listView.getChildCount() < 1) return false;
        View firstChild = listView.getChildAt(0);
        listView.getLocationOnScreen(mListViewPosition);
        firstChild.getLocationOnScreen(mListChildPosition);
        // Screen tops are compared, e.g. list top 100 and first-child top 80 gives true; the two
        // position arrays are reused fields, so none is allocated per call.
        return mListChildPosition[POSITION_TOP] < mListViewPosition[POSITION_TOP];
    }

    private boolean isLastChildShiftedDown(AbsListView listView) {
        if (listView.getChildCount() < 1) return false;
        View lastChild = listView.getChildAt(listView.getChildCount() - 1);
        listView.getLocationOnScreen(mListViewPosition);
        lastChild.getLocationOnScreen(mListChildPosition);
        // E.g. child top 500 plus height 120 is 620, past list top 100 plus height 500, which is
        // 600, so the last row overhangs.
        return mListChildPosition[POSITION_TOP] + lastChild.getHeight() > mListViewPosition[POSITION_TOP] + listView.getHeight();
    }

    @Override
    public int consumeScrollY(int delta) {
        // Returns 0 when the list took the whole delta and the unchanged delta otherwise,
        // including 0 for 0. The flags reflect the last scroll callback, not a fresh check.
        boolean isScrollingDown = delta > 0;
        boolean isScrollingUp = delta < 0;

        if (isScrollingDown && canScrollToBottom()) {
            scrollListBy(delta);
            return 0;
        }

        if (isScrollingUp && canScrollToTop()) {
            scrollListBy(delta);
            return 0;
        }

        return delta;
    }

    @Override
    public boolean canScrollToTop() {
        return mCanListViewScrollToTop;
    }

    @Override
    public boolean canScrollToBottom() {
        return mCanListViewScrollToBottom;
    }

    @Override
    public void scrollListBy(int distance) {
        try {
            // Before KitKat the hidden trackMotionScroll is called by reflection with the distance
            // negated; any exception from either branch is caught and not rethrown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Method method = AbsListView.class.getDeclaredMethod("trackMotionScroll", int.class, int.class);
                method.setAccessible(true);
                method.invoke(this, -distance, -distance);
            }
            else {
                super.scrollListBy(distance);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Stop ListView touches interception allowing the parent to handle scroll touches.
     * @return always false
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
}
