package com.dalmenia.betdroid_lib.recycleritem;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.recyclerview.AdapterCallback;

/**
 * One row of a BaseRecyclerAdapter.
 *
 * @param <H> the row's holder
 * @param <S> the row's state, kept by the adapter across data updates
 */
public interface RecyclerItem<H extends RecyclerView.ViewHolder, S> {

    /**
     * @return the row's id, unique among rows of its type
     */
    int getId();

    RecyclerItemType getType();

    boolean isValidHolder(@Nullable Object holder);

    /**
     * @return a new state for the row, or null when it keeps none
     */
    S onCreateItemState();

    void onBindViewHolder(H holder, S state, AdapterCallback adapterCallback, boolean isInvisibleInCurrentL2,
                          boolean isInvisibleInCurrentL3);

    boolean isSectionDivider();
}
