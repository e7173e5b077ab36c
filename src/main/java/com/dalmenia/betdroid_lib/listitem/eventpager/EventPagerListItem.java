/*
 * Shows a list row made of sport tabs above a pager of events, plus an optional total-count
 * footer. On bind it fetches or creates its EventPagerItemState from the hosting
 * GeneralListAdapter under mId, so the selected tab and the chosen templates outlive recycled
 * views. The pager then gets a fresh EventPagerAdapter holding only the selected tab and is sized
 * to fit that tab's events, after which the tab strip is refreshed. Tab clicks and template picks
 * write into the state and call notifyDataSetChanged, so the whole list rebinds. Both the pager
 * and the tabs report touches, which lets isTouched tell callers that a gesture is in progress.
 */
package com.dalmenia.betdroid_lib.listitem.eventpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.GeneralListAdapter;
import com.dalmenia.betdroid_lib.listitem.BaseGeneralListItem;
import com.dalmenia.betdroid_lib.listitem.ListItemHolder;
import com.dalmenia.betdroid_lib.listitem.ListItemViewType;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.search.SportTab;
import com.dalmenia.betdroid_lib.ui.ViewCache;
import com.dalmenia.betdroid_lib.ui.dialog.MarketTemplateDialog;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.betdroid_lib.ui.view.pager.ViewPagerTouchDispatchable;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class EventPagerListItem extends BaseGeneralListItem<EventPagerListItem.Holder> {
    private static final int VIEW_RESOURCE = R.layout.list_item_event_pager;

    private EventPagerItemState mItemState;
    private String mId;
    private List<SportTab> mSportTabs;
    private TotalCountData mTotalCountData;
    /**
     * Set on down or move and cleared on up or cancel by the dispatch touch listener; read through
     * isTouched.
     */
    private boolean mIsTouched;

    /**
     * Kept once set, because onBindViewHolder installs the default listener only when this is
     * still null.
     */
    private MarketTemplateDialog.Listener mMarketTemplatesListener;

    public EventPagerListItem(String id, List<SportTab> sportTabs, TotalCountData totalCountData) {
        super(Holder.class);
        mId = id;
        mSportTabs = sportTabs;
        mTotalCountData = totalCountData;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.EVENT_PAGER;
    }

    @Override
    protected Holder onCreateViewHolder(ViewGroup parent) {
        // Reuses a pre-inflated row from ViewCache.eventPagerViewHolders when there is one;
        // otherwise inflates a new row without attaching it to parent.
        View view = ViewCache.eventPagerViewHolders.pop();
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(VIEW_RESOURCE, parent, false);
        }
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(ViewGroup parent, Holder holder, boolean isDivider) {
        // Must run first, because bindViewPager and bindTabs both read mItemState.
        mItemState = getItemState(getListAdapter(parent));
        if (mMarketTemplatesListener == null) {
            setMarketTemplatesListener(getMarketTemplatesListener(parent));
        }

        // The pager is bound before the tabs and uses the stored tab id as it is. If that id is
        // unknown, getSportTabById falls back to the first tab, and bindTabs then writes the first
        // tab's id back into the state.
        bindViewPager(holder);
        bindTabs(parent, holder);
        bindTotalCount(holder);
    }

    /**
     * Assumes the parent is a ListView whose adapter is a GeneralListAdapter, either directly or
     * wrapped in a HeaderViewListAdapter when the list has headers or footers; any other adapter
     * makes the cast throw ClassCastException.
     */
    private GeneralListAdapter getListAdapter(ViewGroup container) {
        ListAdapter adapter = ((ListView) container).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = (GeneralListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            adapter = (GeneralListAdapter) adapter;
        }
        return (GeneralListAdapter) adapter;
    }

    /**
     * Creates the state on the first bind and stores it under mId, so every later bind of a row
     * with the same id shares that object.
     */
    private EventPagerItemState getItemState(GeneralListAdapter listAdapter) {
        EventPagerItemState state = (EventPagerItemState) listAdapter.getItemState(mId);
        if (state == null) {
            state = new EventPagerItemState();
            listAdapter.putItemState(mId, state);
        }
        return state;
    }

    private void bindTabs(final ViewGroup parent, final Holder holder) {
        int visibility = View.VISIBLE;
        // With a single tab the strip is hidden, but it is still updated below.
        if (mSportTabs.size() == 1) {
            visibility = View.GONE;
        }
        holder.tabsContainer.setVisibility(visibility);

        holder.tabsContainer.setListener(new EventPagerTabsContainer.Listener() {
            @Override
            public void onEventPagerTabClicked(int position) {
                // Stores the new tab and highlights it at once; the pager content changes only
                // when the list rebinds after notifyDataSetChanged.
                mItemState.setSelectedTabId(mSportTabs.get(position).getId());
                holder.tabsContainer.onActiveItemChanged(position, true);
                getListAdapter(parent).notifyDataSetChanged();
            }
        });
        holder.tabsContainer.setDispatchTouchListener(getDispatchTouchListener());
        // Covers the first bind, when no tab is selected yet, and a stored id that is no longer
        // among the tabs; both cases select the first tab. An empty tab list throws here.
        if (findTabPosition(mItemState.getSelectedTabId()) == -1) {
            holder.tabsContainer.update(mSportTabs, mSportTabs.get(0).getId());
            mItemState.setSelectedTabId(mSportTabs.get(0).getId());
        } else {
            holder.tabsContainer.update(mSportTabs, mItemState.getSelectedTabId());
        }
    }

    private void bindViewPager(Holder holder) {
        final Context context = holder.rootView.getContext();
        ViewGroup.LayoutParams layoutParams = holder.viewPager.getLayoutParams();
        // Makes the pager tall enough for every row of the selected tab, as computed by
        // calcViewPagerHeight.
        layoutParams.height = calcViewPagerHeight(context);

        List<SportTab> tabs = new ArrayList<>();
        // The adapter gets a single page, the selected tab, so switching tabs rebuilds the adapter
        // on the next bind instead of paging.
        tabs.add(getSportTabById(mItemState.getSelectedTabId()));
        EventPagerAdapter adapter = new EventPagerAdapter(tabs, mItemState, true, mMarketTemplatesListener);
        holder.viewPager.setAdapter(adapter);
        holder.viewPager.setDispatchTouchListener(getDispatchTouchListener());
    }

    private int calcViewPagerHeight(Context context) {
        // Each row is counted with a 1dp divider. For example, with a 48px market row, 60px event
        // rows, a 3px divider and 4 events, the height is (48+3) + (60+3)*4 = 303px.
        float divider = UiHelper.getPixelForDp(context, 1.0f);
        float marketContainerHeight = context.getResources().getDimension(R.dimen.coupons_current_market_height) + divider;
        float eventListItemHeight = context.getResources().getDimension(R.dimen.event_grid_list_item_size) + divider;
        // The float total is truncated to int, which drops any fraction of a pixel.
        return (int) (marketContainerHeight + eventListItemHeight * (getSportTabById(mItemState.getSelectedTabId()).getEvents().size()));
    }

    private void bindTotalCount(Holder holder) {
        // Without count data both the container and its divider are hidden, so a recycled view
        // never shows the footer of an earlier row.
        if (mTotalCountData != null) {
            holder.totalCountTitle.setText(mTotalCountData.getTitle());
            holder.totalCountValue.setText(String.valueOf(mTotalCountData.getCount()));
            holder.totalCountArrow.setText("\ue98c");
            holder.totalCountContainer.setOnClickListener(mTotalCountData.getOnClickListener());
            holder.totalCountContainer.setVisibility(View.VISIBLE);
            holder.totalCountDivider.setVisibility(View.VISIBLE);
        } else {
            holder.totalCountContainer.setVisibility(View.GONE);
            holder.totalCountDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to the first tab when the id is null or not found, so a tab is always returned as
     * long as the list is not empty.
     */
    private SportTab getSportTabById(Long id) {
        int position = findTabPosition(id);
        if (position == -1) {
            return mSportTabs.get(0);
        } else {
            return mSportTabs.get(position);
        }
    }

    /**
     * Returns the index of the first tab whose id equals id, or -1; a null id matches nothing.
     */
    private int findTabPosition(Long id) {
        for (int i = 0; i < mSportTabs.size(); i++) {
            if (mSportTabs.get(i).getId().equals(id)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Keeps the template picked for a tab in the item state and redraws the pager with it.
     */
    private MarketTemplateDialog.Listener getMarketTemplatesListener(final ViewGroup parent) {
        return new MarketTemplateDialog.Listener() {
            @Override
            public void onMarketTemplateClick(int tabId, MarketTemplate marketTemplate) {
                // Keyed by the tab id the dialog passes in, which EventPagerAdapter reads back the
                // next time it builds that tab's rows.
                mItemState.putSelectedMarketTemplate(tabId, marketTemplate.getId());
                getListAdapter(parent).notifyDataSetChanged();
            }

            @Override
            public void onDismiss() {
            }
        };
    }

    private View.OnTouchListener getDispatchTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Uses the masked action so that pointer-index bits from multi-touch do not hide a
                // down, move, up or cancel.
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // remember that the pager or its tabs are being touched
                        mIsTouched = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mIsTouched = false;
                        break;
                }

                // Returning false leaves the event to normal dispatch, so this listener only
                // observes.
                return false;
            }
        };
    }

    public boolean isTouched() {
        return mIsTouched;
    }

    /**
     * Pre-inflates rows without a parent for onCreateViewHolder to pop.
     */
    public static void generateViewsInStack(Context context, int count) {
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(context).inflate(VIEW_RESOURCE, null);
            ViewCache.eventPagerViewHolders.push(view);
        }
    }

    /**
     * Null until the row has been bound at least once.
     */
    public EventPagerItemState getItemState() {
        return mItemState;
    }

    /**
     * Setting a listener before the first bind stops onBindViewHolder from installing its default
     * one.
     */
    public void setMarketTemplatesListener(MarketTemplateDialog.Listener marketTemplatesListener) {
        mMarketTemplatesListener = marketTemplatesListener;
    }

    static class Holder extends ListItemHolder {
        EventPagerTabsContainer tabsContainer;
        ViewPagerTouchDispatchable viewPager;
        View totalCountContainer;
        TextView totalCountTitle;
        TextView totalCountValue;
        FontIconTextView totalCountArrow;
        View totalCountDivider;

        /**
         * The lookups assume the list_item_event_pager layout, and the tab container's direct
         * parent must be a HorizontalScrollView for its scrolling to work.
         */
        public Holder(View rootView) {
            super(rootView);
            tabsContainer = (EventPagerTabsContainer) rootView.findViewById(R.id.event_pager_tabs_container);
            viewPager = rootView.findViewById(R.id.event_pager);
            totalCountContainer = rootView.findViewById(R.id.event_pager_total_count_container);
            totalCountTitle = rootView.findViewById(R.id.event_pager_total_count_title);
            totalCountValue = rootView.findViewById(R.id.event_pager_total_count_value);
            totalCountArrow = rootView.findViewById(R.id.event_pager_total_count_arrow);
            totalCountDivider = rootView.findViewById(R.id.event_pager_total_count_divider);
        }
    }
}
