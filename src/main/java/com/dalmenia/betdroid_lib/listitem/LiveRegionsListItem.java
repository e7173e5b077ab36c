/*
 * Shows live regions as a horizontal strip of selectable pills inside a scroll view, one pill per
 * Region. The holder keeps its pill list across binds, and onBindViewHolder only ever adds pills.
 * It then updates each pill, hiding those with no region, and resets click listeners and selection
 * from mSelectedRegionId, falling back to the first pill. A tap reports the region id to Listener,
 * moves the selection, scrolls the pill into view and stores the id with Prefs as the last live
 * region. Scrolling is deferred until layout when the scroll view has no visible width yet.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.Region;
import com.dalmenia.betdroid_lib.ui.view.CircularImageView;
import com.dalmenia.betdroid_lib.ui.view.SetVisibleItemInScrollViewTask;
import com.dalmenia.betdroid_lib.util.FlagsHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveRegionsListItem extends BaseGeneralListItem<LiveRegionsListItem.LiveRegionHolder> {
	
	private final List<Region> mRegions;
	private final Long mSelectedRegionId;
	private final boolean isShowCountryIcon;
	/**
	 * When true, each bind scrolls the selected pill into view without animation.
	 */
	private final boolean isFirstUpdate;

	private final Listener mListener;

	public LiveRegionsListItem(List<Region> regions, Long selectedRegionId , boolean isShowCountryIcon, boolean isFirstUpdate, Listener listener) {
		super(LiveRegionHolder.class);
		mRegions = regions;
		mSelectedRegionId = selectedRegionId;
		this.isShowCountryIcon = isShowCountryIcon;
		this.isFirstUpdate = isFirstUpdate;
		mListener = listener;
	}

	@Override
	public LiveRegionHolder onCreateViewHolder(ViewGroup parent) {
		return new LiveRegionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_region_pills, null));
	}

	@Override
	protected void onBindViewHolder(ViewGroup parent, final LiveRegionHolder holder, boolean firstTime) {
		final List<LiveRegionPill> pills = holder.pills;

		// Pills are never removed; extra ones stay in the container and are hidden by update. For
		// example, with 3 pills and 5 regions, 2 pills are added; binding 2 regions later leaves
		// the last three pills hidden.
		int currentChildCount = pills.size();
		if(mRegions.size() > currentChildCount) {
			int difference = mRegions.size() - currentChildCount;
			for (int i = 0; i < difference; i++) {
				final LiveRegionPill item = new LiveRegionPill(parent.getContext());
				pills.add(item);
				holder.container.addView(item.mRootView);
			}
		}

		for (int i = 0; i < pills.size(); i++) {
			// Pills past the end of mRegions get a null region, which hides them and makes their
			// click do nothing.
			final Region region;
			if(mRegions.size() > i) {
				region = mRegions.get(i);
			} else {
				region = null;
			}

			final LiveRegionPill pill = pills.get(i);
			pill.update(region, isShowCountryIcon);

			// A new listener is set on every bind, so each pill's click refers to the region it
			// was last bound with.
			InstrumentationCallbacks.setOnClickListenerCalled(pill.mRootView, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (region == null) {
						return;
					}
					
					mListener.onRegionClicked(region.getId());
					//get currently selected, and change selection
					final LiveRegionPill currSelected = findSelectedPill(pills);
					if (currSelected != null) {
						currSelected.setSelected(false);
					}
					pill.setSelected(true);
					//scroll the selected pill into view
					pill.adjustItemInScroll(true);
					
					Prefs.setLastLiveRegion(v.getContext(), region.getId());
				}
			});
			
			if (region != null) {
				// mSelectedRegionId is compared with equals, so it must be non-null whenever any
				// region is shown.
				pill.setSelected(mSelectedRegionId.equals(region.getId()));
			} else {
				pill.setSelected(false);
			}
		}
		
		// select first region if no selection 
		if (!holder.pills.isEmpty() && findSelectedPill(holder.pills) == null) {
			holder.pills.get(0).setSelected(true);
		}
		
		// The block above guarantees a selected pill whenever pills exist, so findSelectedPill
		// cannot return null here.
		if (!holder.pills.isEmpty() && isFirstUpdate) {
			findSelectedPill(holder.pills).adjustItemInScroll(false);
		}
	}

	
	/**
	 * A linear scan that returns the first pill flagged selected, or null when none is.
	 */
	private LiveRegionPill findSelectedPill(List<LiveRegionPill> pills) {
		for (LiveRegionPill pill : pills) {
			if (pill.isSelected) {
				return pill;
			}
		}
		
		return null;
	}

	@Override
	public ListItemViewType getViewType() {
		return ListItemViewType.LIVE_REGIONS;
	}

	public interface Listener {
		void onRegionClicked(Long regionId);
	}
	
	/**
	 * The inflated root is the scroll view, and its first child is the pill container. Pills
	 * already present in the layout are wrapped here before any are added in code.
	 */
	public static class LiveRegionHolder extends ListItemHolder {
        
		List<LiveRegionPill> pills = new ArrayList<>();
		ViewGroup container;
		public LiveRegionHolder(View rootView) {
			super(rootView);
			final ViewGroup view = (ViewGroup) rootView;
			container = (ViewGroup)view.getChildAt(0);
			for (int i = 0; i < container.getChildCount(); i++) {
				LiveRegionPill pill = new LiveRegionPill((ViewGroup) container.getChildAt(i));
				pills.add(pill);
			}
		}
	}
	
	/**
	 * Wraps one pill view with its icon, title and shape views, and listens to its own root's
	 * layout changes so it can run a deferred scroll.
	 */
	static class LiveRegionPill implements View.OnLayoutChangeListener {
		private final ViewGroup mRootView;
		private Region mRegion;
		private final CircularImageView mImage;
		private final TextView mTitle;
		private final View mPillShapeView;
		private boolean isSelected;
		/**
		 * Holds a scroll task until the next layout change when the scroll view was not yet laid
		 * out; the task is cleared after it runs once.
		 */
		private Runnable mOnLayoutTask;

		LiveRegionPill(Context context) {
			this((ViewGroup)LayoutInflater.from(context).inflate(R.layout.live_region_pill, null));
		}
		
		LiveRegionPill(ViewGroup rootView) {
			mRootView = rootView;
			mImage = mRootView.findViewById(R.id.live_region_pill_icon);
			mTitle = mRootView.findViewById(R.id.live_region_pill_text);
			mPillShapeView = mRootView.findViewById(R.id.live_region_pill_shape_view);	
			mRootView.addOnLayoutChangeListener(this);
		}
		
		void setVisibility(int visibility) {
			mRootView.setVisibility(visibility);
		}

		void update(Region region, boolean isShowCountryIcon) {
			mRegion = region;
			if (mRegion == null) {
    			mRootView.setVisibility(View.GONE);
			}
			else {
				mRootView.setVisibility(View.VISIBLE);  				
				mImage.setDrawBorder(false);

				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Flags are decoded unscaled and as ARGB_4444, which uses half the memory per
				// pixel of ARGB_8888.
				opts.inScaled = false;
				opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
				int resId;
				// The region id, narrowed to int, selects the flag resource.
				resId = FlagsHelper.getFlagResourceId(mRegion.getId().intValue());
				mImage.setImageBitmap(BitmapFactory.decodeResource(mRootView.getResources(), resId, opts));
				// The flag is still decoded when isShowCountryIcon is false, only hidden; without
				// the icon the title shrinks from 16 to 14.
				mImage.setVisibility(isShowCountryIcon ? View.VISIBLE : View.GONE);
				mTitle.setText(region.getCodeName());
				mTitle.setTextSize(isShowCountryIcon ? 16 : 14);
			}
		}
		
		void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
			// The shadow is looked up as a sibling of the shape view and shown only for the
			// selected pill. INVISIBLE keeps its space, so the pill does not change size.
			mPillShapeView.setSelected(isSelected);
			((ViewGroup)mPillShapeView.getParent()).findViewById(R.id.pill_shadow).setVisibility(isSelected ?
					View.VISIBLE : View.INVISIBLE);
		}
		
		private void adjustItemInScroll(boolean animate) {
			// Assumes the pill root's parent is the container and the container's parent is the
			// HorizontalScrollView.
			HorizontalScrollView scrollView = (HorizontalScrollView) mRootView.getParent().getParent();
			SetVisibleItemInScrollViewTask task = new SetVisibleItemInScrollViewTask(scrollView, mRootView, animate);
			
			Rect bounds = new Rect();
			scrollView.getLocalVisibleRect(bounds);
			// A right edge of 0 means the scroll view has no visible width yet, so the task is
			// stored and run from onLayoutChange instead.
			if (bounds.right != 0) {
				task.run();
			}
			else {
				mOnLayoutTask = task;
			}
		}
		
		@Override
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			if (mOnLayoutTask != null) {
				mOnLayoutTask.run();
				mOnLayoutTask = null;
			}
		}
    }
}
