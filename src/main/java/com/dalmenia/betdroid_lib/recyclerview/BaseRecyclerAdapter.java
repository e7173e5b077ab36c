/*
 * Adapter that turns a list of RecyclerItem objects into RecyclerView rows and keeps a per-item
 * state object that survives data updates. Each item's type ordinal is its view type, and type
 * plus id make a stable 64-bit key. That key indexes the state map and is also the adapter item
 * id. Expandable states report changes through a shared ItemStateObserver, with this adapter as
 * its listener. The adapter then recomputes whether any item is expanded and rebinds every row
 * with that flag.
 */
package com.dalmenia.betdroid_lib.recyclerview;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.recycleritem.RecyclerItem;
import com.dalmenia.betdroid_lib.recycleritem.RecyclerItemType;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base adapter for {@link RecyclerView}
 */
public class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements ItemStateChangeListener, AdapterCallback {

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private List<RecyclerItem> mItems = Collections.emptyList();
	/**
	 * Entries are added by checkItemStates and never removed here, so an item that leaves and
	 * later returns keeps its earlier state.
	 */
	private Map<Long, Object> mItemStates = new HashMap<>();
	/**
	 * Cached answer to whether any stored state is expanded; it is passed to every bind call.
	 */
	private boolean mHasExpandedItem;
	private ItemStateObserver itemStateObserver = new ItemStateObserver();

	public BaseRecyclerAdapter() {
		itemStateObserver.addStateChangeListener(this);
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType().ordinal();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Reverses getItemViewType: the view type is an enum ordinal, so the matching constant
		// creates the holder.
		return RecyclerItemType.values()[viewType].createViewHolder(parent);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		RecyclerItem recyclerItem = getItem(position);
		long externalItemId = externalItemIdOf(recyclerItem);
		recyclerItem.onBindViewHolder(holder, mItemStates.get(externalItemId), this, mHasExpandedItem, false);
	}

	protected long externalItemIdOf(RecyclerItem item) {
		long result = item.getType().ordinal();
		// Type goes in the high 32 bits, id in the low ones; for example ordinal 2 and id 5 give
		// 2^33 + 5 = 8589934597.
		result = (result << 32) | item.getId();
		return result;
	}

	public RecyclerItem getItem(int position) {
		return mItems.get(position);
	}

	/**
	 * Returns position of the item
	 */
	public int getItemPosition(RecyclerItem item) {
		return getItemPosition(item.getType(), item.getId());
	}

	/**
	 * Returns position of the item by type and item id
	 */
	public int getItemPosition(RecyclerItemType type, int itemId) {
		for (int position = 0, count = getItemCount(); position < count; position++) {
			RecyclerItem item = getItem(position);
			if (item.getType() == type && item.getId() == itemId) {
				return position;
			}
		}
		// Linear scan; -1 means no item has that type and id.
		return -1;
	}

	@Override
	public long getItemId(int position) {
		RecyclerItem item = getItem(position);
		return externalItemIdOf(item);
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public void onItemStateChanged() {
		mHasExpandedItem = containsExpandedItem(mItemStates.values());
		// Posts the refresh as a later main-thread message instead of rebinding inside the
		// setExpanded call that triggered it.
		postNotifyAllItemsUpdate();
	}

	@Override
	public void expandAllItems() {
		mHasExpandedItem = true;
		// Passes false so the states do not notify the observer, which would post a second
		// refresh; a single synchronous refresh follows.
		setExpandedForAll(mItemStates.values(), true);
		notifyAllItemsUpdate();
	}

	@Override
	public void collapseAllItems() {
		mHasExpandedItem = false;
		setExpandedForAll(mItemStates.values(), false);
		notifyAllItemsUpdate();
	}

	private static void setExpandedForAll(Collection<Object> states, boolean expanded) {
		for (Object state : states) {
			if (state instanceof ExpandableItemState) {
				((ExpandableItemState) state).setExpanded(expanded, false);
			}
		}
	}

	public void updateDataSet(List<RecyclerItem> items) {
		// Must compare before mItems is replaced, because it needs the old list.
		boolean isItemsTypeSequenceEquals = RecyclerAdapterHelper.isItemTypeSequenceEquals(mItems, items);
		mItems = items;
		// Creates states for new items before the expanded flag is recomputed, so the flag also
		// reflects the new states.
		checkItemStates();
		mHasExpandedItem = containsExpandedItem(mItemStates.values());

		if (isItemsTypeSequenceEquals) {
			// With the same type sequence, existing view holders can be rebound in place;
			// otherwise the whole set is reset.
			notifyItemRangeChanged(0, getItemCount());
		} else {
			notifyDataSetChanged();
		}
	}

	public void notifyAllItemsUpdate() {
		notifyItemRangeChanged(0, getItemCount());
	}

	private void checkItemStates() {
		for (int position = 0, count = getItemCount(); position < count; position++) {
			RecyclerItem item = getItem(position);
			long externalItemId = externalItemIdOf(item);
			if (!mItemStates.containsKey(externalItemId)) {
				Object itemState = item.onCreateItemState();
				mItemStates.put(externalItemId, itemState);
				if (itemState instanceof ExpandableItemState) {
					ExpandableItemState expandableItemState = ((ExpandableItemState) itemState);
					// A new item starts expanded when any other item is expanded; notification is
					// off because the adapter refreshes after this anyway.
					expandableItemState.setExpanded(mHasExpandedItem, false);
					expandableItemState.setObserver(itemStateObserver);
				}
			}
		}
	}

	private static boolean containsExpandedItem(Collection<Object> states) {
		for (Object state : states) {
			if (state instanceof ExpandableItemState) {
				if (((ExpandableItemState) state).isExpanded()) {
					return true;
				}
			}
		}
		return false;
	}

	private void postNotifyAllItemsUpdate() {
		mHandler.post(new Runnable() {
			@Override public void run() {
				notifyAllItemsUpdate();
			}
		});
	}
}
