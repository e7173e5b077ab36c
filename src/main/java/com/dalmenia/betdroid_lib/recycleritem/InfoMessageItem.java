/*
 * Shows one informational message next to a fixed font icon. The text is fixed at construction and
 * copied into the holder on every bind. The background is forced to transparent each time, so the
 * row never shows a colour left from an earlier bind of the same view.
 */
package com.dalmenia.betdroid_lib.recycleritem;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.recyclerview.AdapterCallback;

public class InfoMessageItem implements RecyclerItem<InfoMessageItem.Holder, Object> {
    /**
     * Set only by the constructor and never changed, so every bind of this item shows the same
     * text.
     */
    private String mText;

    public InfoMessageItem(String text) {
        mText = text;
    }

    @Override
    public boolean isValidHolder(@Nullable Object holder) {
        return holder instanceof Holder;
    }

    @Override
    public int getId() {
        return this.hashCode();
    }

    @Override
    public RecyclerItemType getType() {
        return RecyclerItemType.INFO_MESSAGE;
    }

    @Override
    public Object onCreateItemState() {
        return null;
    }

    @Override
    public void onBindViewHolder(Holder holder, Object state, AdapterCallback adapterCallback, boolean isInvisibleInCurrentL2, boolean isInvisibleInCurrentL3) {
        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        holder.icon.setText("\uea4a");
        // Asks for a new layout pass after the icon glyph is set, so the icon is measured again
        // for its new text.
        holder.icon.requestLayout();
        holder.message.setText(mText);

    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Both views come from the inflated layout by id and are reused for every bind of this
         * holder.
         */
        TextView icon;
        TextView message;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.info_symbol);
            message = itemView.findViewById(R.id.info_message);
        }
    }
}
