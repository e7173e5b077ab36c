/*
 * Plain section header for the lobby list that shows one fixed title string, set on every bind.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;

public class LobbyHeaderListItem extends BaseGeneralListItem<LobbyHeaderListItem.Holder> {
	private static final int VIEW_RESOURCE = R.layout.list_item_lobby_header;
	
	private String mTitle;
	
	public LobbyHeaderListItem(String title) {
		super(Holder.class);
		mTitle = title;
	}
	
	@Override
	public ListItemViewType getViewType() {
		return ListItemViewType.HEADER_LOBBY;
	}

	@Override
	protected Holder onCreateViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Inflating against the parent without attaching lets the list add the view itself, while
		// the view still gets layout params from the parent.
		View view = inflater.inflate(VIEW_RESOURCE, parent, false);
		Holder holder = new Holder(view);
		return holder;
	}

	@Override
	protected void onBindViewHolder(ViewGroup parent, Holder holder, boolean firstTime) {
		// Set on each call, so a reused holder always shows this item's title.
		holder.title.setText(mTitle);
	}
	
	static class Holder extends ListItemHolder {
		public TextView title; 
		
		public Holder(View v) {
			super(v);
			title = v.findViewById(R.id.list_item_lobby_header_title);
		} 		
	} 	
}
