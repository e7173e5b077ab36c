package com.dalmenia.betdroid_lib.ui;

import android.view.View;

import java.util.ArrayDeque;

/**
 * Pools of inflated list item views, filled in advance or by items whose views are recycled, so a
 * list can take a view instead of inflating one while scrolling. Used on the main thread only.
 */
public final class ViewCache {

    public static final ViewStack eventViewHolders = new ViewStack();
    public static final ViewStack eventPagerViewHolders = new ViewStack();
    public static final ViewStack eventPagerViewPageHolders = new ViewStack();
    public static final ViewStack couponViewHolders = new ViewStack();
    public static final ViewStack marketViewHolders = new ViewStack();
    public static final ViewStack resultViewHolders = new ViewStack();

    private ViewCache() {
    }

    /**
     * Drops every pooled view, e.g. when the activity that inflated them goes away.
     */
    public static void clearAll() {
        eventViewHolders.clear();
        eventPagerViewHolders.clear();
        eventPagerViewPageHolders.clear();
        couponViewHolders.clear();
        marketViewHolders.clear();
        resultViewHolders.clear();
    }

    public static final class ViewStack {
        private final ArrayDeque<View> mViews = new ArrayDeque<>();

        public void push(View view) {
            mViews.push(view);
        }

        /**
         * @return the last pushed view, or null when the pool is empty
         */
        public View pop() {
            return mViews.poll();
        }

        void clear() {
            mViews.clear();
        }
    }
}
