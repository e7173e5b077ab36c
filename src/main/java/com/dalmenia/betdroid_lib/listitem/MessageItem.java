/*
 * Info-style message row that shows a fixed symbol glyph beside a text, under the empty-message
 * view type.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;

public class MessageItem extends BaseGeneralListItem<MessageItem.Holder> {
	private final String mText;

	/**
	 * With no text given, the message is the string_empty resource, resolved once at construction
	 * through the application instance.
	 */
	public MessageItem() {
		super(Holder.class);
		mText = BetdroidApplication.instance().getString(R.string.string_empty);
	}

	public MessageItem(String text) {
		super(Holder.class);
		mText = text;
	}

	@Override
	public ListItemViewType getViewType() {
		return ListItemViewType.EMPTY_MESSAGE_ITEM;
	}

	@Override
	protected Holder onCreateViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new Holder(inflater.inflate(R.layout.info_message_area, parent, false));
	}

	@Override
	protected void onBindViewHolder(ViewGroup parent, Holder holder, boolean firstTime) {
		// Both views are set on every bind, so a reused holder shows no earlier text.
		holder.infoSymbol.setText("\uea4a");
		holder.infoTitle.setText(mText);
	}

	static class Holder extends ListItemHolder {
		private final TextView infoSymbol;
		private final TextView infoTitle;

		public Holder(View v) {
			super(v);
			infoSymbol = v.findViewById(R.id.info_symbol);
			infoTitle = v.findViewById(R.id.info_message);
		}
	}
}
