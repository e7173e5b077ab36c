/*
 * Shows the current time as a list row. The item holds no data or state of its own, and on each
 * bind it hands its root view to CurrentTimeBinder. The holder keeps no child references because
 * the whole item view acts as the time view.
 */
package com.dalmenia.betdroid_lib.recycleritem;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.recyclerview.AdapterCallback;
import com.dalmenia.betdroid_lib.ui.view.CurrentTimeBinder;

public class CurrentTimeRecyclerItem implements RecyclerItem<CurrentTimeRecyclerItem.Holder, Object> {

    @Override
    public int getId() {
        return hashCode();
    }

    @Override
    public RecyclerItemType getType() {
        return RecyclerItemType.CURRENT_TIME;
    }

    @Override
    public boolean isValidHolder(@Nullable Object holder) {
        return holder instanceof Holder;
    }

    @Override
    public Object onCreateItemState() {
        return null;
    }

    @Override
    public void onBindViewHolder(Holder vh, Object state, AdapterCallback adapterCallback,
                                 boolean isInvisibleInCurrentL2, boolean isInvisibleInCurrentL3) {
        // Precondition: the inflated root view must implement CurrentTimeBinder.TimeView; any
        // other layout fails here with ClassCastException.
        CurrentTimeBinder.bind((CurrentTimeBinder.TimeView) vh.itemView);
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
