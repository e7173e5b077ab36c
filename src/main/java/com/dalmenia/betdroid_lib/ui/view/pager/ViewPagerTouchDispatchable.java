package com.dalmenia.betdroid_lib.ui.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that shows every touch it dispatches to a listener first (e.g. to stop an auto-scroll
 * or a parent's refresh while a finger is down).
 */
public class ViewPagerTouchDispatchable extends ViewPager {

	private OnTouchListener mDispatchTouchListener;

	public ViewPagerTouchDispatchable(Context context) {
		super(context);
	}

	public ViewPagerTouchDispatchable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mDispatchTouchListener != null) {
			mDispatchTouchListener.onTouch(this, event);
		}
		return super.dispatchTouchEvent(event);
	}

	public void setDispatchTouchListener(OnTouchListener dispatchTouchListener) {
		mDispatchTouchListener = dispatchTouchListener;
	}
}
