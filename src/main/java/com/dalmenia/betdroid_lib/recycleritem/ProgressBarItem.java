/*
 * A list row whose height switches between wrap-content and zero, which shows or hides a progress
 * bar without removing the item from the list. Callers flip the flag with setVisible, and the new
 * height applies only when the adapter binds the row again.
 */
package com.dalmenia.betdroid_lib.recycleritem;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.recyclerview.AdapterCallback;

public class ProgressBarItem implements RecyclerItem<ProgressBarItem.Holder, Object> {
    /**
     * Defaults to false, so a new item binds with zero height until setVisible(true) is called.
     */
    private boolean isVisible;

    @Override
    public int getId() {
        return hashCode();
    }

    @Override
    public RecyclerItemType getType() {
        return RecyclerItemType.PROGRESSBAR_ITEM;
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
    public void onBindViewHolder(Holder vh, Object state, AdapterCallback adapterCallback, boolean isInvisibleInCurrentL2, boolean isInvisibleInCurrentL3) {
        ViewGroup.LayoutParams nlp = vh.itemView.getLayoutParams();
        // Changes the existing LayoutParams object in place: WRAP_CONTENT lets the row size to its
        // content, while 0 collapses it even though it stays in the adapter.
        nlp.height = isVisible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
