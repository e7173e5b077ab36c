/*
 * Supplies MiniTeaser pages to the pager: createViewHolder inflates a page and bindViewHolder
 * fills it through a shared MiniTeaserViewBinder. The expanded state lives in the app-wide data
 * storage as a set of teaser id strings, so it outlasts a rebind and is shared with
 * SingleTeaserListItem. Clicking an info icon edits that set and calls notifyDataSetChanged.
 * updatetTeasers swaps the list and tells the caller whether it changed.
 */
package com.dalmenia.betdroid_lib.listitem.teaser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.Teaser;
import com.dalmenia.betdroid_lib.ui.view.pager.RecyclablePagerAdapter;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Adapter for teasers.
 */
class MultiTeaserPagerAdapter extends RecyclablePagerAdapter<Teaser, MiniTeaserViewHolder> {

    /**
     * Starts empty, so getCount is 0 before the first update.
     */
    private List<Teaser> teasers = Collections.emptyList();

    private MiniTeaserViewBinder teaserViewBinder = new MiniTeaserViewBinder();

    @Override
    protected MiniTeaserViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.miniteaser, parent, false);
        return MiniTeaserViewHolder.forView(v);
    }

    @Override
    protected void bindViewHolder(final MiniTeaserViewHolder holder, ViewGroup parent, final Teaser teaser) {
        Context context = parent.getContext();
        BetdroidApplication mainApp = (BetdroidApplication) context.getApplicationContext();
        final Set<String> expandedTeaserIdSet = mainApp.getDataStorage().getExpandedTeaserIdSet();
        // Ids are stored as String.valueOf(id), and every add, remove and lookup uses the same
        // form.
        final boolean isInfoShown = expandedTeaserIdSet.contains(String.valueOf(teaser.getId()));

        teaserViewBinder.bind(holder, teaser, isInfoShown);

        InstrumentationCallbacks.setOnClickListenerCalled(holder.infoOpenIcon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandedTeaserIdSet.add(String.valueOf(teaser.getId()));
                // The set is changed before notifying, so the next bind reads the new state.
                notifyDataSetChanged();
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(holder.infoCloseIcon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandedTeaserIdSet.remove(String.valueOf(teaser.getId()));
                notifyDataSetChanged();
            }
        });

        // need to adjust padding for pager indicator
        int pagerIndicatorExpectedCount = getCount();
        if (pagerIndicatorExpectedCount > 1) {
            holder.descriptionText.setPadding(holder.descriptionText.getPaddingLeft(), holder.descriptionText.getPaddingTop(), holder.descriptionText.getPaddingRight(), UiHelper.getPixelForDp(parent.getContext(), 17));
        } else {
            holder.descriptionText.setPadding(holder.descriptionText.getPaddingLeft(), holder.descriptionText.getPaddingTop(), holder.descriptionText.getPaddingRight(), UiHelper.getPixelForDp(parent.getContext(), 6));
        }

    }

    @Override
    protected Teaser getItem(int position) {
        return teasers.get(position);
    }

    @Override
    public int getCount() {
        return teasers.size();
    }

    /**
     * List.equals compares element by element, so this returns true when the new list differs from
     * the old one or the old one was null. The adapter is notified in both cases.
     */
    public boolean updatetTeasers(List<Teaser> teasers) {
        boolean wasNotEmpty = this.teasers != null && this.teasers.equals(teasers);
        this.teasers = teasers;
        this.notifyDataSetChanged();
        return !wasNotEmpty;
    }
}
