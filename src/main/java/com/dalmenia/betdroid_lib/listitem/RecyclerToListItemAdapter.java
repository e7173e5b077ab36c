/*
 * Adapts a RecyclerItem to the GeneralListItem interface so it can appear in a list that asks for
 * views through getView. The id, the section-divider flag and the binding all come from the
 * wrapped item. The view type is the one supplied at construction.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.recycleritem.RecyclerItem;

public class RecyclerToListItemAdapter implements GeneralListItem {

	private RecyclerItem<RecyclerView.ViewHolder,?> recyclerItem;
	private ListItemViewType listItemViewType;

	public RecyclerToListItemAdapter(RecyclerItem<RecyclerView.ViewHolder, ?> recyclerItem, ListItemViewType listItemViewType) {
		this.recyclerItem = recyclerItem;
		this.listItemViewType = listItemViewType;
	}

	@Override
	public int getId() {
		return recyclerItem.getId();
	}

	@Override
	public boolean isSectionDivider() {
		return recyclerItem.isSectionDivider();
	}

	@Override
	public ListItemViewType getViewType() {
		return listItemViewType;
	}

	@Override
	public View getView(View convertView, ViewGroup viewGroup, boolean isFullscreen) {
		View view = null;

		// A convertView is reused only when its tag is a holder the item accepts. Otherwise a new
		// holder is created from the item's type and stored as the view's tag for later reuse.
		if(convertView == null || !recyclerItem.isValidHolder(convertView.getTag())){
			final RecyclerView.ViewHolder viewHolder = recyclerItem.getType().createViewHolder(viewGroup);
			recyclerItem.onBindViewHolder(viewHolder, null, null, false, isFullscreen);

			view = viewHolder.itemView;
			view.setTag(viewHolder);
		} else {
			final RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) convertView.getTag();
			recyclerItem.onBindViewHolder(viewHolder, null, null, false, isFullscreen);
			view = convertView;
		}

		return view;
	}
}
