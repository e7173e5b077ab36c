/*
 * Forwards nested-scroll queries to the page currently shown, so a pager inside the cascading
 * layout behaves like its visible page. Each call looks the page up again through the adapter, so
 * the answer follows page changes.
 */
package com.dalmenia.betdroid_lib.ui.view.cascadeslidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalmenia.betdroid_lib.ui.view.pager.RecyclablePagerAdapter;

public class NestedScrollableViewPager extends ViewPager implements NestedScrollable {
    /**
     * Fallback used when the current page is not scrollable: it never reports room to scroll and
     * returns every value unconsumed.
     */
    private static final NestedScrollable NESTED_SCROLLABLE_MOCK = new NestedScrollable() {
        @Override public boolean canScrollToTop() { return false; }
        @Override public int consumeScrollY(int value) { return value; }
        @Override public boolean canScrollToBottom() { return false; }
    };

    public NestedScrollableViewPager(Context context) {
        super(context);
    }

    public NestedScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollToTop() {
        return getScrollableDelegate().canScrollToTop();
    }

    @Override
    public int consumeScrollY(int scrollValue) {
        return getScrollableDelegate().consumeScrollY(scrollValue);
    }

    @Override
    public boolean canScrollToBottom() {
        return getScrollableDelegate().canScrollToBottom();
    }

    private NestedScrollable getScrollableDelegate() {
        // The adapter must be a RecyclablePagerAdapter; the cast fails for any other type.
        RecyclablePagerAdapter adapter = (RecyclablePagerAdapter) getAdapter();
        View currentItem = adapter.getPrimaryItemView();
        return currentItem instanceof NestedScrollable ? (NestedScrollable) currentItem : NESTED_SCROLLABLE_MOCK;
    }
}
