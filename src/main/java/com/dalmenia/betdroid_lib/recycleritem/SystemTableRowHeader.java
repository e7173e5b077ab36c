/*
 * Binds the header row of a system bet table. It shows as many bet-column headers as the given bet
 * count and hides the rest, gives the row the top card shape, and upper-cases the odds and
 * winnings titles. SystemTableRowItem rows beneath it take the same bet count to show matching
 * stake columns, and they use a middle or bottom card shape below this top shape.
 */
package com.dalmenia.betdroid_lib.recycleritem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.recyclerview.AdapterCallback;

public class SystemTableRowHeader implements RecyclerItem<SystemTableRowHeader.Holder, Object> {

    /**
     * Number of bet columns to show: 0 or less hides every child, and a value above the child
     * count shows them all.
     */
    private int mBetsCount;

    public SystemTableRowHeader(int betsCount) {
        mBetsCount = betsCount;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public RecyclerItemType getType() {
        return RecyclerItemType.SYSTEM_TABLE_HEADER;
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
        // Example: with 5 header children and mBetsCount 3, children 0 to 2 become VISIBLE and 3
        // to 4 GONE. Every child gets an explicit state, so a reused holder keeps no visibility
        // from an earlier bind.
        for (int index = 0; index < vh.betsContainer.getChildCount(); index++) {
            View betHeader = vh.betsContainer.getChildAt(index);
            betHeader.setVisibility(index < mBetsCount ? View.VISIBLE : View.GONE);
        }

        vh.cardShapeView.setBackgroundResource(R.drawable.card_top_shape);

        // Reads the text already on the view and writes it back upper-cased, so binding the same
        // holder again gives the same result.
        String buff = vh.oddsTitle.getText().toString();
        vh.oddsTitle.setText(buff.toUpperCase());

        buff = vh.winTitle.getText().toString();
        vh.winTitle.setText(buff.toUpperCase());
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ViewGroup betsContainer;
        View cardShapeView;
        TextView oddsTitle;
        TextView winTitle;

        public Holder(View itemView) {
            super(itemView);
            betsContainer = itemView.findViewById(R.id.my_bet_system_header_bets);
            cardShapeView = itemView.findViewById(R.id.system_table_header_card_shape);
            oddsTitle = itemView.findViewById(R.id.my_bet_system_odds);
            winTitle = itemView.findViewById(R.id.my_bet_system_winnings);
        }
    }
}
