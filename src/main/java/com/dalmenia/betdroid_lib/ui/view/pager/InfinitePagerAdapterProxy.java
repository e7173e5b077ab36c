/*
 * Wraps a real PagerAdapter so a ViewPager can scroll without end. When the real adapter has more
 * than one page, the pager sees 50000 pages, and each pager position is folded back onto a real
 * index modulo the real count. Item creation, removal, titles and widths use that mapping, while
 * update calls, saved state, observers and item identity go straight to the real adapter.
 */
package com.dalmenia.betdroid_lib.ui.view.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

class InfinitePagerAdapterProxy extends PagerAdapter {

	/**
	 * Multiplier for the starting offset: page i is placed at i + 500 × count, e.g. 2502 for page
	 * 2 of 5, which leaves 2500 pages to swipe back through.
	 */
	private final static int INITIAL_POSITION = 500;
	
	private PagerAdapter mAdapter;
	
	public InfinitePagerAdapterProxy(PagerAdapter adapter) {
		mAdapter = adapter;
		// The pager watches this proxy (PagerAdapter.setViewPagerObserver), so a change of the real
		// adapter is passed on to it.
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				InfinitePagerAdapterProxy.super.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Folds a pager position onto a real index, e.g. 2503 with 5 real pages gives 3; with 0 or 1
	 * pages the position passes through unchanged, which also avoids dividing by zero.
	 */
	public int getVirtualPosition(int contentItemPosition) {
		int count = getRealCount();
		if (count > 1) {
			return contentItemPosition % count;
		}
		return contentItemPosition;
	}

	/**
	 * Inverse of getVirtualPosition, used when setting the current page: 2 with 5 pages gives
	 * 2502, which folds back to 2 because the added offset is a multiple of the count.
	 */
	public int getRealPosition(int itemPosition) {
		int count = getRealCount();
		if (count > 1) {
			return itemPosition + INITIAL_POSITION * count;
		}
		return itemPosition;
	}

	// --------------------------------------------
	// PagerAdapter implementation
	// --------------------------------------------

	@Override
	public int getCount() {
		int count = getRealCount();
		if (count > 1) {
			// Fixed virtual length for any real count above one; with 0 or 1 pages the pager sees
			// the real count, so a single page does not scroll.
			count = 50000;
		}
		return count;
	}
	
	public int getRealCount() {
		return mAdapter.getCount();
	}
	
	public PagerAdapter getRealAdapter() {
		return mAdapter;
	}

	@Override
	public int getItemPosition(Object object) {
		return mAdapter.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pager positions are folded the same way as in getVirtualPosition, so the real adapter
		// receives indexes below its own count.
		int virtualPosition = position % getRealCount();
		return mAdapter.instantiateItem(container, virtualPosition);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		int virtualPosition = position % getRealCount();
		return mAdapter.instantiateItem(container, virtualPosition);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Guards the zero count, so tearing down pages after the real adapter has emptied does not
		// divide by zero.
		int virtualPosition = getRealCount() != 0 ? position % getRealCount() : position;
		mAdapter.destroyItem(container, virtualPosition, object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		int virtualPosition = getRealCount() != 0 ? position % getRealCount() : position;
		mAdapter.destroyItem(container, virtualPosition, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		mAdapter.startUpdate(container);
	}

	@Override
	public void startUpdate(View container) {
		mAdapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		mAdapter.finishUpdate(container);
	}

	@Override
	public void finishUpdate(View container) {
		mAdapter.finishUpdate(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return mAdapter.isViewFromObject(view, object);
	}

	@Override
	public Parcelable saveState() {
		return mAdapter.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		mAdapter.restoreState(state, loader);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The position is passed on unmapped, so the real adapter receives the pager's large
		// position here.
		mAdapter.setPrimaryItem(container, position, object);
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		mAdapter.setPrimaryItem(container, position, object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mAdapter.getPageTitle(getVirtualPosition(position));
	}

	@Override
	public float getPageWidth(int position) {
		return mAdapter.getPageWidth(getVirtualPosition(position));
	}

	/**
	 * Other observers sit on the real adapter; its notifyDataSetChanged() reaches the pager through
	 * the observer the constructor registers.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}
}
