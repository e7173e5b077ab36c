/*
 * Captures and reapplies a list's scroll position, anchored to one item, so the list can be
 * rebuilt and scrolled back to it. save looks up the item's adapter position and the top offset of
 * its view. restore scrolls the linear layout manager to that position with that offset, or does
 * nothing when the item was not found.
 */
package com.dalmenia.betdroid_lib.recycleritem;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.recyclerview.BaseRecyclerAdapter;

public class RecyclerItemScrollPosition {

    /**
     * Marks an item with no valid position; restore reads it as "leave the scroll alone".
     */
    private static final int ITEM_POSITION_UNKNOWN = -1;

    private int itemPosition;
    private int itemOffset;

    private RecyclerItemScrollPosition(int itemPosition, int itemOffset) {
        this.itemPosition = itemPosition;
        this.itemOffset = itemOffset;
    }

    /**
     * Precondition: the list must use a BaseRecyclerAdapter and a LinearLayoutManager, or the
     * casts throw.
     */
    public static RecyclerItemScrollPosition save(RecyclerView listView, RecyclerItem recyclerItem) {
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) listView.getAdapter();
        LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();

        int itemPosition = adapter.getItemPosition(recyclerItem);
        int itemOffset;

        // Any negative position, or one at or past getItemCount, is stored as the unknown marker
        // with offset 0.
        if (itemPosition < 0 || itemPosition >= adapter.getItemCount()) {
            itemPosition = ITEM_POSITION_UNKNOWN;
            itemOffset = 0;

            return new RecyclerItemScrollPosition(itemPosition, itemOffset);
        }

        // findViewByPosition returns null when the item is not laid out. The offset then falls
        // back to 0, and restore puts the item's top at the top of the list.
        View itemView = layoutManager.findViewByPosition(itemPosition);
        if (itemView != null) {
            // Relative to the RecyclerView and negative when the item is partly scrolled above it.
            // For example, a top of -40 restores position 5 with 40 px hidden above the edge.
            itemOffset = itemView.getTop();
        } else {
            itemOffset = 0;
        }

        return new RecyclerItemScrollPosition(itemPosition, itemOffset);
    }

    public static void restore(RecyclerView listView, RecyclerItemScrollPosition scrollPos) {
        if (scrollPos.itemPosition == ITEM_POSITION_UNKNOWN) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(scrollPos.itemPosition, scrollPos.itemOffset);
    }

}
