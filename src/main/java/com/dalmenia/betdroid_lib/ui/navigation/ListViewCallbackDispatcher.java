package com.dalmenia.betdroid_lib.ui.navigation;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Calling {@link #onListViewChanged(ListView)} is mandatory before all other methods.
 */
@SuppressWarnings("FieldCanBeLocal")
public class ListViewCallbackDispatcher implements OnScrollListener,
        View.OnLayoutChangeListener {

    private int mFirstVisibleItem;
    private int mFirstVisibleItemY;
    private boolean mScrollToTop;
    private AbsListView mListView;
    private int mTouchSlop;

    /**
     * Dispatch iterates these lists, so adding or removing a listener from inside a callback
     * during dispatch throws ConcurrentModificationException. A listener added twice is called
     * twice.
     */
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>(0);
    private final List<ScrollDirectionListener> mDirectionListeners = new ArrayList<>(0);
    private final List<View.OnLayoutChangeListener> mLayoutChangeLiteners = new ArrayList<>(0);

    @MainThread
    public ListViewCallbackDispatcher() {
    }

    /**
     * To correctly detect different scroll events you need to provide initial {@link ListView}
     * instance by this method. This method should be always called before other ones to act
     * correctly.
     *
     * @param listView a {@link ListView} instance which will be supervised
     */
    @MainThread
    public final void onListViewChanged(@NonNull ListView listView) {
        // Passing the same list again keeps the current tracking state.
        if (mListView == listView) {
            return;
        }
        // Detaches from the previous list. Passing null replaces whatever scroll listener that
        // list had.
        if (mListView != null) {
            mListView.setOnScrollListener(null);
            mListView.removeOnLayoutChangeListener(this);
        }
        // These sentinels mean no previous sample exists, so the first onScroll only records a
        // position.
        mFirstVisibleItem = ListView.INVALID_POSITION;
        mFirstVisibleItemY = Integer.MIN_VALUE;
        // Direction starts as up, so the first detected downward scroll fires onScrollDown while
        // an upward one fires nothing.
        mScrollToTop = true;
        mTouchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        mListView = listView;
        mListView.setOnScrollListener(this);
        mListView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        for (View.OnLayoutChangeListener listener : mLayoutChangeLiteners) {
            listener.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (OnScrollListener listener : mScrollListeners) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Forwarded before the empty check so registered listeners see every scroll event.
        for (OnScrollListener listener : mScrollListeners) {
            listener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // With no children there is no top to measure, and the previous sample is kept.
        if (listView.getChildCount() < 1) {
            return;
        }

        // On the same first item, a larger top means content moved down, which is a scroll toward
        // the list start.
        final int top = listView.getChildAt(0).getTop();
        if (mFirstVisibleItem != ListView.INVALID_POSITION
                && mFirstVisibleItemY != Integer.MIN_VALUE) {
            boolean scrollToTop = false;
            if (firstVisibleItem == mFirstVisibleItem) {
                // ignore movements smaller than the touch slop
                if (top == mFirstVisibleItemY || Math.abs(top - mFirstVisibleItemY) < mTouchSlop) {
                    return;
                }
                if (top > mFirstVisibleItemY) {
                    scrollToTop = true;
                }
            } else if (firstVisibleItem < mFirstVisibleItem) {
                scrollToTop = true;
            }

            // Listeners are notified only when the direction flips, not on every scroll.
            if (mScrollToTop ^ scrollToTop) {
                mScrollToTop = scrollToTop;
                for (ScrollDirectionListener listener : mDirectionListeners) {
                    if (mScrollToTop) {
                        listener.onScrollUp();
                    } else {
                        listener.onScrollDown();
                    }
                }
            }
        }
        // Stored only after a counted move or an item change.
        mFirstVisibleItem = firstVisibleItem;
        mFirstVisibleItemY = top;
    }

    /**
     * Register a callback to track the scrolling state and to be invoked when it changes.
     *
     * @param listener the {@link OnScrollListener} receiver
     * @return {@code true} if the listener was successfully added, {@code false} otherwise
     */
    public final boolean addOnScrollListener(@NonNull OnScrollListener listener) {
        return mScrollListeners.add(listener);
    }

    /**
     * Remove a previously installed {@link OnScrollListener}.
     *
     * @param listener the listener to remove
     * @return {@code true} if {@code listener} was removed from the collection of callbacks
     * and will no longer be called.
     */
    public final boolean removeOnScrollListener(@NonNull OnScrollListener listener) {
        return mScrollListeners.remove(listener);
    }

    /**
     * Expanding {@link OnScrollListener} functional specifying direction of scrolling.
     *
     * @param listener the scroll direction listener
     * @return {@code true} if the listener was successfully added, {@code false} otherwise
     */
    public final boolean addOnScrollDirectionListener(@NonNull ScrollDirectionListener listener) {
        return mDirectionListeners.add(listener);
    }

    /**
     * Remove a previously installed {@link ScrollDirectionListener}.
     *
     * @param listener the listener to remove
     * @return {@code true} if {@code listener} was removed from the collection of callbacks and
     * will no longer be called.
     */
    public final boolean removeScrollDirectionListener(@NonNull ScrollDirectionListener listener) {
        return mDirectionListeners.remove(listener);
    }

    public final boolean addOnLayoutChangeListener(@NonNull View.OnLayoutChangeListener listener) {
        return mLayoutChangeLiteners.add(listener);
    }

    public final boolean removeOnLayoutChangeListener(@NonNull View.OnLayoutChangeListener listener) {
        return mLayoutChangeLiteners.remove(listener);
    }

    public interface ScrollDirectionListener {

        /**
         * Callback method to be invoked when the list or grid is scrolling up.
         */
        void onScrollUp();

        /**
         * Callback method to be invoked when the list or grid is scrolling down.
         */
        void onScrollDown();

    }

}
