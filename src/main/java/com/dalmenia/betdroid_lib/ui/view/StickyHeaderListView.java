/*
 * Mirrors list items that implement StickyHeaderListItem as header views in a separate container,
 * pinning the header of the section at the top and letting the next header push it up as it
 * arrives. createHeaderViews runs from setAdapter and from the adapter's notify callback, and
 * builds one Header per sticky item plus its container child. Each onScroll collects the visible
 * sticky rows, handleOnScroll picks the headers to show, and showStickyHeaders reconciles the
 * container children, which are tagged with their Header, and sets their translationY.
 * setHeaderContainer has to come before setAdapter, because no header views are built while the
 * container is null.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.adapters.AbstractListAdapter;
import com.dalmenia.betdroid_lib.listitem.StickyHeaderListItem;

import java.util.ArrayList;
import java.util.List;

public class StickyHeaderListView extends ListView implements ListView.OnScrollListener, AbstractListAdapter.NotifyDataSetChangedCallback {
	private ViewGroup mHeaderContainer;
	/**
	 * Caller's listener; the view registers itself with super so it can forward events here and
	 * still track headers.
	 */
	private OnScrollListener mScrollListener;
	/**
	 * Rebuilt on each scroll: temporary Headers for the sticky rows visible now, carrying each
	 * row's current top.
	 */
	private List<Header> mCurrentListItemHeaders = new ArrayList<Header>();
	/**
	 * One persistent Header per sticky adapter item, in ascending adapter position;
	 * findCloserHeader depends on that order.
	 */
	private List<Header> mAllStickyHeaders = new ArrayList<Header>();

	public StickyHeaderListView(Context context) {
		super(context);
		// Calls super directly because the overridden setOnScrollListener only stores the caller's
		// listener.
		super.setOnScrollListener(this);
	}

	public StickyHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public StickyHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	/**
	 * Sets a scroll listener that listens to list scrolling
	 * Note that overriding onScroll() in subclass will not fire events to custom scroll listener
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.mScrollListener = l;
	}

	/**
	 * Overriding onScrollStateChanged() of this ListView will trigger custom scroll listener
	 * @see #setOnScrollListener(android.widget.AbsListView.OnScrollListener)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Overriding onScroll() of this ListView will trigger custom scroll listener
	 * @see #setOnScrollListener(android.widget.AbsListView.OnScrollListener)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// With no container there is nothing to place, so header tracking is skipped.
		if (mHeaderContainer == null) {
			return;
		}

		mCurrentListItemHeaders.clear();
		ListAdapter adapter = getAdapter();
		// Child index i is the row at adapter position firstVisibleItem + i.
		for (int i = 0; i < visibleItemCount; i++) {
			int positionInList = i + firstVisibleItem;
			Object listItem = adapter.getItem(positionInList);
			View view1 = getChildAt(i);

			if (listItem instanceof StickyHeaderListItem) {
				mCurrentListItemHeaders.add(new Header((StickyHeaderListItem) listItem, view1, positionInList, view1.getTop()));
			}
		}

		handleOnScroll(firstVisibleItem, visibleItemCount);
	}

	private void handleOnScroll(int firstVisibleItem, int visibleItemCount) {
		List<Header> headers = new ArrayList<Header>();
		// No sticky row is visible, so the header of the section holding the first visible row is
		// pinned at top 0.
		if (mCurrentListItemHeaders.isEmpty()) {
			Header closerHeader = findCloserHeader(firstVisibleItem);
			if (closerHeader != null) {
				closerHeader.top = 0;
				headers.add(closerHeader);
			}
			showStickyHeaders(headers);
			return;
		}

		// The first visible row is not a sticky item, so the previous section's header is pinned
		// at 0 above the visible ones.
		if (mCurrentListItemHeaders.get(0).positionInList != firstVisibleItem) {
			Header closerHeader = findCloserHeader(firstVisibleItem);
			if (closerHeader != null) {
				closerHeader.top = 0;
				headers.add(closerHeader);
			}
		}

		for (int i = 0; i < mCurrentListItemHeaders.size(); i++) {
			Header header = mCurrentListItemHeaders.get(i);
			// The temporary Header is swapped for the persistent one that owns the container view,
			// matched by item identity; the row's top is copied onto it.
			Header stickyHeader = findStickyHeader(header.item);
			if (stickyHeader == null) continue;
			stickyHeader.top = header.top;
			headers.add(stickyHeader);
		}

		showStickyHeaders(headers);
	}

	private void showStickyHeaders(List<Header> headers) {
		if (headers.isEmpty()) {
			mHeaderContainer.removeAllViews();
			return;
		}

		List<Header> displayedHeaders = new ArrayList<Header>();
		// Walks backwards so removing a child does not shift the indices still to visit; contains
		// matches by item identity.
		for (int i = mHeaderContainer.getChildCount() - 1; i >= 0; i--) {
			View child = mHeaderContainer.getChildAt(i);
			Header header = (Header) child.getTag();
			if (!headers.contains(header)) {
				mHeaderContainer.removeView(child);
			} else {
				displayedHeaders.add(header);
			}
		}

		for (Header header : headers) {
			Header displayedHeader = findHeader(header, displayedHeaders);
			if (displayedHeader != null) {
				// Retags the existing child so its tag carries the Header with the current top.
				displayedHeader.view.setTag(header);
				continue;
			}
			header.view.setTag(header);
			View child = null;
			if (mHeaderContainer.getChildCount() > 0) {
				child = mHeaderContainer.getChildAt(0);
			}
			if (child == null) {
				mHeaderContainer.addView(header.view);
			} else {
				Header childHeader = (Header) child.getTag();
				// A header earlier in the list than the current first child goes to the front; all
				// others are appended.
				if (header.positionInList < childHeader.positionInList) {
					mHeaderContainer.addView(header.view, 0);
				} else {
					mHeaderContainer.addView(header.view);
				}
			}
			mHeaderContainer.invalidate();
		}

		// Each header is pushed up by however far the header below it has entered the container.
		// For example, with a height of 48 and the next header's top at 30, top becomes -18, so
		// its bottom meets the next header.
		int totalHeight = mHeaderContainer.getHeight();
		for (int i = 0; i < mHeaderContainer.getChildCount(); i++) {
			View child = mHeaderContainer.getChildAt(i);
			Header header = (Header) child.getTag();
			View viewUnder = (i + 1) < mHeaderContainer.getChildCount() ? mHeaderContainer.getChildAt(i + 1) : null;
			Header headerUnder = viewUnder != null ? (Header) viewUnder.getTag() : null;
			if (headerUnder != null && headerUnder.top < totalHeight) {
				header.top = -(totalHeight - headerUnder.top);
			} else if (header.top < 0) {
				header.top = 0;
			}
			child.setTranslationY(header.top);
		}
	}

	private static Header findHeader(Header header, List<Header> displayedHeaders) {
		for (Header h : displayedHeaders) {
			if (h.equals(header)) {
				return h;
			}
		}
		return null;
	}

	@Nullable
	private Header findCloserHeader(int firstVisibleItem) {
		// The backward scan returns the last header at or before firstVisibleItem. With headers at
		// 0, 5 and 12 and first row 8, it returns 5. It returns null when the first header comes
		// after that row.
		for (int i = mAllStickyHeaders.size() - 1; i >= 0; i--) {
			Header header = mAllStickyHeaders.get(i);
			if (header.positionInList <= firstVisibleItem) {
				return header;
			}
		}
		return null;
	}

	private Header findStickyHeader(StickyHeaderListItem item) {
		for (Header header : mAllStickyHeaders) {
			if (header.item == item) {
				return header;
			}
		}
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Only an AbstractListAdapter gets the rebuild callback and an immediate header build.
		if (adapter instanceof AbstractListAdapter) {
			((AbstractListAdapter) adapter).setmNotifyCallback(this);
			createHeaderViews();
		}
	}

	@Override
	public void onNotifyDataSetChangedCalled() {
		createHeaderViews();
	}

	private void createHeaderViews() {
		if (mHeaderContainer == null) return;
		// A full rebuild: all previous header views are dropped and createHeaderView is called
		// again for every sticky item.
		mAllStickyHeaders.clear();
		mHeaderContainer.removeAllViews();
		for (int i = 0; i < getAdapter().getCount(); i++) {
			Object listItem = getAdapter().getItem(i);
			if (listItem instanceof StickyHeaderListItem) {
				StickyHeaderListItem item = (StickyHeaderListItem) listItem;
				View view = item.createHeaderView(mHeaderContainer);
				Header header = new Header(item, view, i);
				view.setTag(header);
				mAllStickyHeaders.add(header);
				mHeaderContainer.addView(view);
			}
		}
	}

	public void setHeaderContainer(ViewGroup container) {
		this.mHeaderContainer = container;
	}

	@Nullable
	public ViewGroup getHeaderContainer() {
		return mHeaderContainer;
	}

	/**
	 * Pairs a sticky item with its header view and adapter position; top is mutable and is used
	 * directly as the view's translationY.
	 */
	private static class Header {
		final StickyHeaderListItem item;
		final View view;
		final int positionInList;
		int top;

		Header(StickyHeaderListItem item, View view, int positionInList) {
			this(item, view, positionInList, 0);
		}

		Header(StickyHeaderListItem item, View view, int positionInList, int top) {
			this.item = item;
			this.view = view;
			this.positionInList = positionInList;
			this.top = top;
		}

		@Override
		public boolean equals(Object object) {
			// Equality is by item identity only, so Headers from different scroll passes for the
			// same item are treated as equal.
			return object instanceof Header && item == ((Header) object).item;
		}
	}
}
