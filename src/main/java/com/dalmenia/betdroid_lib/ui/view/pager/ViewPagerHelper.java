package com.dalmenia.betdroid_lib.ui.view.pager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerHelper {
	
	private static class CustomDurationScroller extends Scroller {

		private double mScrollFactor = 1;

		public CustomDurationScroller(Context context, Interpolator interpolator, double scrollFactor) {
			super(context, interpolator);
			mScrollFactor = scrollFactor;
		}

		/**
		 * Scales every scroll duration. A factor of 2 turns 250 ms into 500 ms, and the cast
		 * truncates fractions.
		 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Scale the received duration by the scroll factor
			super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
		}
	}

	/**
	 * Override the {@link ViewPager} default scroll duration.
	 * 
	 * @param viewPager The view pager to alter
	 * @param scrollFactor Scrolling factor. E.g. 2 = default value multiplied by 2, 0.5 = default value divided by 2 etc.
	 */
	public static void setCustomScrollFactor(ViewPager viewPager, double scrollFactor) {
		// Replaces private ViewPager fields by reflection. If any step throws, the exception is
		// swallowed and the pager keeps its default scroller.
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);

			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);

			// The field is static, so the viewPager argument is ignored by Field.get.
			Interpolator interpolator = (Interpolator) interpolatorField.get(viewPager);
			CustomDurationScroller scroller = new CustomDurationScroller(viewPager.getContext(), interpolator, scrollFactor);
			scrollerField.set(viewPager, scroller);

		} catch (Exception e) {
		}
	}
}
