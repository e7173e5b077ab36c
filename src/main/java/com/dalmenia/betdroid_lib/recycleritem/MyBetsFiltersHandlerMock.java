/*
 * A placeholder row for the MY_BETS_FILTERS_HANDLER_MOCK type. It binds nothing and keeps no
 * state, and its holder only wraps the inflated view, so what the row shows comes entirely from
 * the layout chosen for that type. Its id is the identity hash, so each instance counts as a
 * separate item.
 */
package com.dalmenia.betdroid_lib.recycleritem;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.recyclerview.AdapterCallback;

public class MyBetsFiltersHandlerMock implements RecyclerItem<MyBetsFiltersHandlerMock.Holder, Object> {
    @Override
    public int getId() {
        return hashCode();
    }

    @Override
    public RecyclerItemType getType() {
        return RecyclerItemType.MY_BETS_FILTERS_HANDLER_MOCK;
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
