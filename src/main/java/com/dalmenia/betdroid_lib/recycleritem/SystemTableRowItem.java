/*
 * Binds one row of a system bet table under SystemTableRowHeader. It resets the winnings cell to a
 * dash in the open-bet colour with a fixed icon, shows one stake cell per bet with empty white
 * text, and picks either the divider or the spacer. The hasDivider flag drives both the separator
 * and the card shape: with it the row is drawn as a middle card section, and without it as the
 * bottom section that closes the card.
 */
package com.dalmenia.betdroid_lib.recycleritem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.recyclerview.AdapterCallback;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;

public class SystemTableRowItem implements RecyclerItem<SystemTableRowItem.Holder, Object> {

    /**
     * When true, the row shows the dotted divider and the middle card shape; when false, it shows
     * the space view and the bottom card shape.
     */
    private boolean hasDivider;
    private int mBetsCount;

    public SystemTableRowItem(int betsCount, boolean hasDivider) {
        mBetsCount = betsCount;
        this.hasDivider = hasDivider;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public RecyclerItemType getType() {
        return RecyclerItemType.SYSTEM_TABLE_ROW;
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
        Context context = vh.itemView.getContext();

        int wonBetTextColor = context.getResources().getColor(R.color.system_table_won_bet_text_color);
        int lostBetTextColor = context.getResources().getColor(R.color.system_table_lost_bet_text_color);
        int openBetTextColor = context.getResources().getColor(R.color.system_table_open_bet_text_color);

        String winBuffer = new String("-");
        // A fixed "-" placeholder, drawn in the open-bet colour.
        vh.winnings.setText(winBuffer);
        vh.winnings.setTextColor(openBetTextColor);
        vh.winningsIcon.setText("\ue95e");


        // The divider and the space are toggled as a pair, so exactly one of them is shown at a
        // time.
        vh.divider.setVisibility(this.hasDivider ? View.VISIBLE : View.GONE);
        vh.space.setVisibility(this.hasDivider ? View.GONE : View.VISIBLE);

        // Example: with 6 stake children and mBetsCount 2, children 0 and 1 show and 2 to 5 go
        // GONE. Every child's text is cleared, so a reused holder shows no old value. Each child
        // of the container must be a FontIconTextView, or the cast throws.
        for (int index = 0; index < vh.stakesContainer.getChildCount(); index++) {
            FontIconTextView stakeValueView = (FontIconTextView) vh.stakesContainer.getChildAt(index);
            boolean isStakeValid = index < mBetsCount;
            stakeValueView.setVisibility(isStakeValid ? View.VISIBLE : View.GONE);
            stakeValueView.setText("");
            // 0xFFFFFFFF is opaque white in ARGB, applied to every stake cell, hidden ones
            // included.
            stakeValueView.setTextColor(0xFFFFFFFF);
        }

        // Continues the card that the header starts with its top shape: a middle shape while more
        // rows follow a divider, and a bottom shape otherwise.
        vh.cardShapeView.setBackgroundResource(hasDivider ? R.drawable.card_middle_shape : R.drawable.card_bottom_shape);
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView odds;
        TextView winnings;
        View divider;
        View space;
        View cardShapeView;
        TextView winningsIcon;
        ViewGroup stakesContainer;

        public Holder(View itemView) {
            super(itemView);
            odds = itemView.findViewById(R.id.my_bet_system_odds);
            winnings = itemView.findViewById(R.id.my_bet_system_winnings);
            winningsIcon = itemView.findViewById(R.id.my_bet_system_winnings_icon);
            stakesContainer = itemView.findViewById(R.id.system_table_stakes_container);
            divider = itemView.findViewById(R.id.dotted_divider);
            space = itemView.findViewById(R.id.space);
            // Uses the same view id as the header's card shape, so both row layouts name their
            // card background view the same way.
            cardShapeView = itemView.findViewById(R.id.system_table_header_card_shape);
        }
    }
}
