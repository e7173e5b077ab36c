/*
 * Each constant overrides createViewHolder to build the holder class for its kind of row; all but
 * CURRENT_TIME inflate a layout resource through the shared inflate helper, while CURRENT_TIME
 * gets its view from CurrentTimeBinder. Since the ordinal serves as view type, the holder built
 * for an ordinal must match the row kind that reports it.
 */
package com.dalmenia.betdroid_lib.recycleritem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.view.CurrentTimeBinder;

/**
 * Kinds of recycler rows; the ordinal is the adapter's view type.
 */
public enum RecyclerItemType {
    /**
     * Moving or inserting a constant shifts the ordinal, and so the view type, of every constant
     * after it.
     */
    CASH_OUT_DISCLAIMER {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return new CashOutDisclaimerItem.Holder(inflate(parent, R.layout.recycler_item_cash_out_disclaimer));
        }
    },
    SYSTEM_TABLE_HEADER {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return new SystemTableRowHeader.Holder(inflate(parent, R.layout.recycler_item_system_table_header));
        }
    },
    SYSTEM_TABLE_ROW {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return new SystemTableRowItem.Holder(inflate(parent, R.layout.recycler_item_system_table_row));
        }
    },
    INFO_MESSAGE {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return new InfoMessageItem.Holder(inflate(parent, R.layout.info_message_area));
        }
    },
    PROGRESSBAR_ITEM {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return new ProgressBarItem.Holder(inflate(parent, R.layout.recycler_item_progress_bar));
        }
    },
    CURRENT_TIME {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            // Built in code from the parent's context rather than inflated from a layout resource.
            return new CurrentTimeRecyclerItem.Holder(CurrentTimeBinder.createView(parent.getContext()));
        }
    },
    MY_BETS_FILTERS_HANDLER_MOCK {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return new MyBetsFiltersHandlerMock.Holder(inflate(parent, R.layout.recycler_item_my_bets_filters_mock));
        }
    };

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    /**
     * attachToRoot is false: the parent supplies layout params but the view is not added to it,
     * since RecyclerView attaches holder views itself.
     */
    private static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
