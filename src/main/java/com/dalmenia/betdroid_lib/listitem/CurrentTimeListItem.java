/*
 * Supplies a list row showing the current time: CurrentTimeBinder creates its view, and each bind
 * casts the holder's root to CurrentTimeBinder.TimeView and hands it back to
 * CurrentTimeBinder.bind, so the view created here must be that type.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.view.View;
import android.view.ViewGroup;

import com.dalmenia.betdroid_lib.ui.view.CurrentTimeBinder;

public class CurrentTimeListItem extends BaseGeneralListItem<CurrentTimeListItem.Holder> {

    static class Holder extends ListItemHolder {

        public Holder(View rootView) {
            super(rootView);
        }
    }

    public CurrentTimeListItem() {
        super(Holder.class);
    }

    @Override
    protected Holder onCreateViewHolder(ViewGroup parent) {
        return new Holder(CurrentTimeBinder.createView(parent.getContext()));
    }

    @Override
    protected void onBindViewHolder(ViewGroup parent, Holder holder, boolean isLast) {
        // The cast relies on onCreateViewHolder having made the root through
        // CurrentTimeBinder.createView.
        CurrentTimeBinder.bind((CurrentTimeBinder.TimeView) holder.rootView);
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.CURRENT_TIME;
    }
}
