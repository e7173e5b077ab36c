package com.dalmenia.betdroid_lib.ui.view.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a {@link androidx.viewpager.widget.ViewPager} with infinite scrolling.
 * An infinite scrolling is provided by adapter proxy class {@link InfinitePagerAdapterProxy}.
 * 
 * 
 * Useful while e.x. displaying an indicator and sync it with the page selection.
 * You have to use extended {@link OnPageChangeListener} which returns indexes according to given adapter items ({@link PagerAdapter#getCount()}).
 * The actual <code>currentItem</code> can be reached via {@link #getCurrentItem()} and {@link #setCurrentItem(int)} method. 
 * 
 * In case supported page change listener has to be set via {@link #addOnPageChangeListener(OnPageChangeListener)} method instead of {@link #setOnPageChangeListener(OnPageChangeListener)}.
 * {@link #removeOnPageChangeListener(OnPageChangeListener)} has to be called instead of {@link #setOnPageChangeListener(null)} for cleaning up. 
 */
public class InfiniteViewPager extends ViewPagerTouchDispatchable {
	
	private InfinitePagerAdapterProxy mAdapter;
	private List<OnPageChangeListener> mPageCgangeListeners = new ArrayList<OnPageChangeListener>();

	/**
	 * Registered once on the base pager. It maps positions to real indexes and forwards the events
	 * to every listener in mPageCgangeListeners.
	 */
	private OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {
		
		// check page change event duplicities
		private float mPreviousPosition = -1;

		@Override
		public void onPageSelected(int position) {
			if (mAdapter == null) {
				return;
			}
			position = mAdapter.getVirtualPosition(position);
		
			// Many pager positions map to the same index. A repeated selection of the same index
			// is reported only once.
			if (mPreviousPosition != position) {
				mPreviousPosition = position;
				
				for (OnPageChangeListener lis : mPageCgangeListeners) {
					lis.onPageSelected(position);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (mAdapter == null) {
				return;
			}
			// Only the position is mapped. The offset and pixel values pass through unchanged.
			position = mAdapter.getVirtualPosition(position);

			for (OnPageChangeListener lis : mPageCgangeListeners) {
				lis.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			for (OnPageChangeListener lis : mPageCgangeListeners) {
				lis.onPageScrollStateChanged(state);
			}
		}
	};

	public InfiniteViewPager(Context context) {
		super(context);
		
		// Goes through super because this class's setOnPageChangeListener always throws.
		super.setOnPageChangeListener(mPageChangeListener);
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		super.setOnPageChangeListener(mPageChangeListener);
	}
	
	@Override
	public void setAdapter(PagerAdapter adapter) {
		mAdapter = new InfinitePagerAdapterProxy(adapter);
		super.setAdapter(mAdapter);
	}
	
	@Override
	public PagerAdapter getAdapter() {
		// Returns the wrapped real adapter, so callers such as ViewPagerIndicator count real items
		// rather than 50000.
		return mAdapter == null ? mAdapter : mAdapter.getRealAdapter(); 
	}
	
	@Override
	public int getCurrentItem() {
		// Gives 0 before any adapter is set.
		return mAdapter != null ? mAdapter.getVirtualPosition(super.getCurrentItem()) : 0;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// Requires setAdapter() first, since mAdapter is used without a null check. With 3 items,
		// item 1 becomes 1 + 500 * 3 = 1501.
		super.setCurrentItem(mAdapter.getRealPosition(item), smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(mAdapter.getRealPosition(item));
	}

	@Override
	@Deprecated
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		throw new UnsupportedOperationException("setOnPageChangeListener method is not supported. Use addOnPageChangeListener method instead!");
	}
	
	@Override
	public void clearOnPageChangeListeners() {
		// Clears only the forwarded listeners. The internal listener stays registered on the base
		// pager.
		mPageCgangeListeners.clear();
	}
	
	@Override
	public void addOnPageChangeListener(OnPageChangeListener lis) {
		// Duplicates are kept. A listener added twice gets every event twice, and remove drops one
		// entry.
		mPageCgangeListeners.add(lis);
	}
	
	@Override
	public void removeOnPageChangeListener(OnPageChangeListener lis) {
		mPageCgangeListeners.remove(lis);
	}
}
