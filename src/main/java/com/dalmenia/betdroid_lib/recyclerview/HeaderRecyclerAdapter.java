/*
 * Places fixed header items before the adapter's own items and footer items after them. Because
 * the base class reads rows through getItem and getItemCount, headers and footers get view types,
 * ids and states like any other item.
 */
package com.dalmenia.betdroid_lib.recyclerview;

import com.dalmenia.betdroid_lib.recycleritem.RecyclerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link BaseRecyclerAdapter} with recycler header/footer support.
 */
public class HeaderRecyclerAdapter extends BaseRecyclerAdapter {

	private List<RecyclerItem> headerItems = new ArrayList<>();
	private List<RecyclerItem> footerItems = new ArrayList<>();

	@Override
	public RecyclerItem getItem(int position) {
		// Example: 2 headers, 3 own items, 1 footer give 6 rows. Rows 0–1 are headers, rows 2–4
		// map to own items 0–2, and row 5 is footer item 0.
		final int OWN_ITEM_COUNT = super.getItemCount();
		if (position < headerItems.size()) {
			return headerItems.get(position);
		} else if (position >= headerItems.size() + OWN_ITEM_COUNT) {
			return footerItems.get(position - (headerItems.size() + OWN_ITEM_COUNT));
		} else {
			return super.getItem(position - headerItems.size());
		}
	}

	@Override
	public int getItemCount() {
		return headerItems.size() + super.getItemCount() + footerItems.size();
	}

	public void addHeaderItem(RecyclerItem item) {
		// The lists change without a RecyclerView notification; the new rows show at the next
		// update.
		headerItems.add(item);
	}

	public void removeHeaderItem(RecyclerItem item) {
		headerItems.remove(item);
	}

	public void addFooterItem(RecyclerItem item) {
		footerItems.add(item);
	}

	public void removeFooterItem(RecyclerItem item) {
		footerItems.remove(item);
	}


}
