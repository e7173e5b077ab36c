/*
 * Builds the pages of the event pager, where each page stands for one SportTab and holds a
 * market-filter row followed by one grid row per event. Page root views are popped from
 * ViewCache.eventPagerViewPageHolders when the stack has one and inflated otherwise, and
 * generateViewsInStack can pre-fill that stack. Binding reads the market template chosen for the
 * tab from the shared EventPagerItemState. Destroying a page strips its rows and hands the grid
 * rows to ViewCache.couponViewHolders for reuse.
 */
package com.dalmenia.betdroid_lib.listitem.eventpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.MarketFilter;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.GridEventListItem;
import com.dalmenia.betdroid_lib.listitem.GridMarketFilterListItem;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Game;
import com.dalmenia.betdroid_lib.search.LiveData;
import com.dalmenia.betdroid_lib.search.SportTab;
import com.dalmenia.betdroid_lib.ui.ViewCache;
import com.dalmenia.betdroid_lib.ui.dialog.MarketTemplateDialog;
import com.dalmenia.betdroid_lib.ui.view.pager.RecyclablePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EventPagerAdapter extends RecyclablePagerAdapter<SportTab, EventPagerAdapter.Holder> {
    private static final int VIEW_RESOURCE = R.layout.event_pager_item;

    /**
     * Tabs shown as pages, one page per entry; getCount and getItem index straight into this list.
     */
    private List<SportTab> mSportTabs;
    /**
     * Shared with the owning list item, so a template picked in the dialog is still applied after
     * the page is bound again.
     */
    private EventPagerItemState mEventPagerItemState;
    private boolean mShowSportsIcons;
    private MarketTemplateDialog.Listener mMarketTemplatesListener;

    public EventPagerAdapter(List<SportTab> sportTabs, EventPagerItemState eventPagerItemState, boolean showSportsIcons,
                             MarketTemplateDialog.Listener marketTemplatesListener) {
        mSportTabs = sportTabs;
        mEventPagerItemState = eventPagerItemState;
        mShowSportsIcons = showSportsIcons;
        mMarketTemplatesListener = marketTemplatesListener;
    }

    /**
     * Rows end up on the page in the order of this list: first whatever addMarketFilterItem
     * appends, then the events in the tab's own order.
     */
    private List<GeneralListItem> generateListItems(SportTab sportTab) {
        List<GeneralListItem> items = new ArrayList<>();

        List<Event> events = sportTab.getEvents();

        int tabTopResultsId = MarketFilter.TOP_RESULTS.getId();
        // Null when no template has been stored yet for this tab id, and then the top-results
        // filter id is used instead.
        Integer stateTopResultsId = mEventPagerItemState.getSelectedMarketTemplate(sportTab.getId().intValue());

        // use the market template stored in the item state for this tab, if there is one
        int selectedMarketTemplatesId;
        if (stateTopResultsId != null && tabTopResultsId == MarketFilter.TOP_RESULTS.getId()) {
            selectedMarketTemplatesId = stateTopResultsId;
        } else {
            selectedMarketTemplatesId = tabTopResultsId;
        }
        List<MarketTemplate> marketTemplates = sportTab.getMarketTemplates();
        // A tab without templates is passed on as an empty list, so addMarketFilterItem never
        // receives null.
        if (marketTemplates == null) {
            marketTemplates = new ArrayList<>();
        }

        // Returns the template the event rows are drawn with; each event's game is then looked up
        // by this template's id.
        MarketTemplate selectedMarketTemplate = GridMarketFilterListItem.addMarketFilterItem(marketTemplates, items, LiveData.getSportEvents(sportTab.getId(), events),
                sportTab.getId().intValue(), selectedMarketTemplatesId, mShowSportsIcons, mMarketTemplatesListener, false);

        // add events
        for (int i = 0; i < events.size(); i++) {
            Event event = events.get(i);
            Game game = event.getGameByTemplateId(selectedMarketTemplate.getId());
            GridEventListItem eventItem = new GridEventListItem(event, game, selectedMarketTemplate);
            // hide dividers for last event
            if (i == events.size() - 1) {
                eventItem.setShowDividers(false);
            }
            items.add(eventItem);
        }
        return items;
    }

    @Override
    public int getCount() {
        return mSportTabs.size();
    }

    @Override
    protected Holder createViewHolder(ViewGroup container) {
        // Reuses a pre-inflated page root if the cache has one; a null result means the stack is
        // empty.
        View view = ViewCache.eventPagerViewPageHolders.pop();
        if (view == null) {
            view = LayoutInflater.from(container.getContext()).inflate(VIEW_RESOURCE, container, false);
        }
        return new Holder(view);
    }

    @Override
    protected void bindViewHolder(Holder holder, ViewGroup container, SportTab sportTab) {
        // Items are regenerated on every bind, so a template changed in the item state shows up
        // the next time the page is bound.
        List<GeneralListItem> items = generateListItems(sportTab);
        for (GeneralListItem item : items) {
            // Passing null as convertView makes each item supply its own view; holder.container
            // and holder.rootView are the same ViewGroup.
            View listItemViewHolder = item.getView(null, holder.container, false);
            ((ViewGroup) holder.rootView).addView(listItemViewHolder);
        }
    }

    @Override
    protected void onItemDestroyed(Holder holder) {
        super.onItemDestroyed(holder);
        // Walks backwards so that removing a child does not shift the indices still to be visited.
        for (int i = holder.container.getChildCount() - 1; i >= 0; i--) {
            View child = holder.container.getChildAt(i);
            holder.container.removeView(child);
            // Only grid event rows are recycled; the market filter row and any other children are
            // just detached.
            if (child.getId() == R.id.event_grid_list_item) {
                // we use coupon view holders for grid elements
                ViewCache.couponViewHolders.push(child);
            }
        }
    }

    @Override
    protected SportTab getItem(int position) {
        return mSportTabs.get(position);
    }

    /**
     * Pre-inflates count page roots without a parent and pushes them for createViewHolder to pop;
     * a count of zero or less does nothing.
     */
    public static void generateViewsInStack(Context context, int count) {
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(context).inflate(VIEW_RESOURCE, null);
            ViewCache.eventPagerViewPageHolders.push(view);
        }
    }

    static class Holder extends RecyclablePagerAdapter.Holder {
        ViewGroup container;

        public Holder(View rootView) {
            super(rootView);
            // The inflated page root must itself be a ViewGroup, because rows are added to it
            // directly.
            container = (ViewGroup) rootView;
        }
    }
}
