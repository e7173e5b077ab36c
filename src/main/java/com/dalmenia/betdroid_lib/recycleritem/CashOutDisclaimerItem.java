/*
 * Renders a cash-out disclaimer row in a recycler list. The row's background depends on which
 * screen created the item, tapping the first text opens a help page in a web view activity, and
 * the second text appears only for one stored payout setting. The item carries no per-row state,
 * so onCreateItemState returns null and binding reads only the initiator and the current
 * preferences.
 */
package com.dalmenia.betdroid_lib.recycleritem;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.recyclerview.AdapterCallback;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

public class CashOutDisclaimerItem implements RecyclerItem<CashOutDisclaimerItem.Holder, Object> {
    /**
     * Set once by the constructor: BET_DETAILS recolours the row with the details summary colour,
     * while BETS_OVERVIEW leaves the background the layout supplies.
     */
    private final Initiator mInitiator;

    public CashOutDisclaimerItem(Initiator initiator) {
        mInitiator = initiator;
    }

    @Override
    public boolean isValidHolder(@Nullable Object holder) {
        return holder instanceof Holder;
    }

    @Override
    public int getId() {
        // Identity hash, so two instances built with the same initiator still report different
        // ids.
        return this.hashCode();
    }

    @Override
    public RecyclerItemType getType() {
        return RecyclerItemType.CASH_OUT_DISCLAIMER;
    }

    @Override
    public Object onCreateItemState() {
        return null;
    }

    @Override
    public void onBindViewHolder(Holder holder, Object state, AdapterCallback adapterCallback, boolean isInvisibleInCurrentL2, boolean isInvisibleInCurrentL3) {
        Context context = holder.itemView.getContext();

        if (mInitiator == Initiator.BET_DETAILS) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.my_bet_details_summary));
        }
        holder.title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: the row must be hosted in a HomeActivity, because the view's
                // context is cast to it and any other host throws ClassCastException on tap.
                openHelpPage((HomeActivity) v.getContext());
            }
        });
        // Shown only when the stored payout setting equals 2; any other value uses GONE, so the
        // text takes no space in the layout.
        holder.title2.setVisibility(Prefs.isPayoutAcceptAnyChanges(context) == 2 ? View.VISIBLE : View.GONE);
        holder.icon.setText("\uea63");
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Icon clicks are consumed without any action
            }
        });
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }

    /**
     * Sends the early payout terms URL from the portal config under the key
     * "intent.extra.transferred.url", which has to match the key the web view activity reads.
     */
    private void openHelpPage(HomeActivity homeActivity) {
        Intent intent = new Intent(homeActivity, CommonWebViewActivity.class);
        intent.putExtra("intent.extra.transferred.url", AppUrls.portal().getHelpEarlyPayoutTac());
        homeActivity.startActivity(intent);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView title1;
        TextView title2;
        TextView icon;

        public Holder(View itemView) {
            super(itemView);
            title1 = itemView.findViewById(R.id.cash_out_disclaimer_text1);
            title2 = itemView.findViewById(R.id.cash_out_disclaimer_text2);
            icon = itemView.findViewById(R.id.cash_out_disclaimer_icon);
        }
    }

    /**
     * Records which screen built the item; only BET_DETAILS changes how the row is bound.
     */
    public enum Initiator {
        BETS_OVERVIEW,
        BET_DETAILS
    }
}
