/*
 * Shows one past search string with a remove button and forwards taps to two caller-supplied
 * callbacks. The constructor passes Holder.class to BaseGeneralListItem. onCreateViewHolder
 * inflates list_item_search_history into a Holder, and onBindViewHolder fills it and wires both
 * click handlers to the stored entry.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;

public class SearchHistoryListItem extends BaseGeneralListItem<SearchHistoryListItem.Holder> {

    private String searchEntry;
    /**
     * Each listener receives the search entry string when its view is tapped.
     */
    private ActionListener<String> onItemSelectListener;
    private ActionListener<String> onItemRemoveListener;

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.SEARCH_HISTORY;
    }

    @Override
    protected Holder onCreateViewHolder(ViewGroup parentView) {
        // Inflating against parentView with attachToRoot false applies the parent's layout params
        // without adding the view to it.
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.list_item_search_history, parentView, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(ViewGroup parentView, Holder holder, boolean showDivider) {

        holder.label.setText(searchEntry);
        holder.removeButton.setText("\uea34");
        // Both listeners are set on every bind and capture this item's searchEntry, so a reused
        // holder reports the entry it currently shows. A tap on the whole row selects the entry.
        InstrumentationCallbacks.setOnClickListenerCalled(holder.rootView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is not null-checked, so callers must pass a non-null select
                // listener.
                onItemSelectListener.onItemAction(searchEntry);
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(holder.removeButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the remove button goes only to the remove callback. Callers must pass a
                // non-null remove listener.
                onItemRemoveListener.onItemAction(searchEntry);
            }
        });

        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    /**
     * A single-method callback that receives the tapped item.
     */
    public interface ActionListener<T> {
        void onItemAction(T item);
    }

    public SearchHistoryListItem(String searchEntry, ActionListener<String> onItemSelectListener, ActionListener<String> onItemRemoveListener) {
        super(Holder.class);
        this.searchEntry = searchEntry;
        this.onItemSelectListener = onItemSelectListener;
        this.onItemRemoveListener = onItemRemoveListener;
    }

    static class Holder extends ListItemHolder {
        private TextView label;
        private TextView removeButton;
        private View divider;

        private Holder(View view) {
            super(view);
            label = view.findViewById(R.id.label);
            removeButton = view.findViewById(R.id.remove_button);
            divider = view.findViewById(R.id.list_item_divider);
        }

    }
}
