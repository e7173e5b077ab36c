/*
 * Displays a grid section title as a list item, applying an optional top padding in pixels on each
 * bind, and marks itself as a section divider.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;

public class GridHeaderListItem extends BaseGeneralListItem<GridHeaderListItem.Holder> {

    private String mTitle;
    private int mPaddingTop;

    public GridHeaderListItem(String title) {
        // Delegates with zero top padding.
        this(title, 0);
    }

    public GridHeaderListItem(String title, int paddingTop) {
        super(Holder.class);

        mTitle = title;
        mPaddingTop = paddingTop;
    }

    @Override
    protected Holder onCreateViewHolder(ViewGroup cellParent) {
        // Inflates a fresh view with no parent on every call; there is no cache here.
        return new Holder(LayoutInflater.from(cellParent.getContext()).inflate(R.layout.list_item_grid_header, null));
    }

    @Override
    protected void onBindViewHolder(ViewGroup cellParent, Holder holder, boolean isSelected) {
        holder.title.setText(mTitle);
        // Also sets left, right and bottom padding to zero each bind.
        holder.title.setPadding(0, mPaddingTop, 0, 0);
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.HEADER_GRID;
    }

    /**
     * Always true, so every grid header counts as a section divider.
     */
    @Override
    public boolean isSectionDivider() {
        return true;
    }

    static class Holder extends ListItemHolder {

        final TextView title;

        public Holder(View itemView) {
            super(itemView);

            title = (TextView)itemView.findViewById(R.id.grid_header_title);
        }
    }
}
