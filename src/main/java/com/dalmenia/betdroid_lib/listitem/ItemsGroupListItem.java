package com.dalmenia.betdroid_lib.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.Sports;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Tournament;

import java.util.ArrayList;
import java.util.List;

public class ItemsGroupListItem extends BaseGeneralListItem<ItemsGroupListItem.Holder> {

    private static final int ITEMS_COUNT_IN_COLLAPSED_STATE = 4;
    /**
     * With these values a group of six or more items gets the button and shows four items when
     * collapsed, while a group of five or fewer has no button.
     */
    private static final int MAX_ITEMS_COUNT_WITHOUT_COLLAPSE_BUTTON = ITEMS_COUNT_IN_COLLAPSED_STATE + 1;

    public List<League> leagues;

    private List<GeneralListItem> listItems;
    private int moreItemsTextResId;
    private int lessItemsTextResId;

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.ITEMS_GROUP;
    }

    @Override
    protected Holder onCreateViewHolder(ViewGroup parent) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_group_list_item, null);

        return new Holder(rowView);
    }

    @Override
    protected void onBindViewHolder(final ViewGroup parent, final Holder holder, boolean dividerLine) {
        updateItemsView(holder);
        if (isRequireToShowCollapseButton()) {
            holder.button.setVisibility(View.VISIBLE);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.button,
                    getCollapseButtonClickListener(parent, holder));
        } else {
            holder.button.setVisibility(View.GONE);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.button, null);
        }
        if (isCollapsed(parent)) {
            collapseItems(parent, holder);
        } else {
            uncollapseItems(parent, holder);
        }
    }

    /**
     * Each child at index i is passed back to item i as its view to reuse, removed, and the view
     * returned is put back at the same index.
     */
    private void updateItemsView(final ItemsGroupListItem.Holder holder) {
        for (int i = 0; i < listItems.size(); i++) {
            View convertView = holder.itemsContainer.getChildAt(i);
            if (convertView != null) {
                holder.itemsContainer.removeViewAt(i);
            }
            GeneralListItem listItem = listItems.get(i);
            View view = listItem
                    .getView(convertView, holder.itemsContainer, i < listItems.size() - 1 || isRequireToShowCollapseButton());
            holder.itemsContainer.addView(view, i);
        }

        // Extra children left from a larger earlier group are removed from the end backward so the
        // remaining indexes stay valid.
        for (int i = holder.itemsContainer.getChildCount() - 1; i >= listItems.size(); i--) {
            holder.itemsContainer.removeViewAt(i);
        }
    }

    private View.OnClickListener getCollapseButtonClickListener(final ViewGroup parent, final Holder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs 64 ms after the click and reads the shared parent tag at that
                // time, not at click time.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isCollapsed(parent)) {
                            uncollapseItems(parent, holder);
                        } else {
                            // After collapsing, the list is moved back to the first item after the
                            // header; parent must be a ListView or this cast throws
                            // ClassCastException.
                            collapseItems(parent, holder);
                            ((ListView) parent).setSelectionAfterHeaderView();
                        }
                    }
                }, 64L);
            }
        };
    }

    private void collapseItems(ViewGroup parent, Holder holder) {
        // Without the button the group has at most five items, so a limit of five keeps every item
        // visible.
        int displayingItemsCount =
                isRequireToShowCollapseButton() ? ITEMS_COUNT_IN_COLLAPSED_STATE : MAX_ITEMS_COUNT_WITHOUT_COLLAPSE_BUTTON;

        for (int i = 0; i < holder.itemsContainer.getChildCount(); i++) {
            View v = holder.itemsContainer.getChildAt(i);
            v.setVisibility(i < displayingItemsCount ? View.VISIBLE : View.GONE);
        }

        holder.button.setText(moreItemsTextResId);
        setCollapsed(parent, true);
    }

    private void uncollapseItems(ViewGroup parent, Holder holder) {
        for (int i = 0; i < holder.itemsContainer.getChildCount(); i++) {
            View v = holder.itemsContainer.getChildAt(i);
            v.setVisibility(View.VISIBLE);
        }

        holder.button.setText(lessItemsTextResId);
        setCollapsed(parent, false);
    }

    public boolean isRequireToShowCollapseButton() {
        return listItems.size() > MAX_ITEMS_COUNT_WITHOUT_COLLAPSE_BUTTON;
    }

    /**
     * Any tag that is not a Boolean, including none, is treated as collapsed.
     */
    private boolean isCollapsed(final ViewGroup parent) {
        Object tag = parent.getTag();
        if (tag instanceof Boolean) {
            return (Boolean) tag;
        } else {
            return Boolean.TRUE;
        }
    }

    private void setCollapsed(final ViewGroup parent, Boolean isCollapsed) {
        parent.setTag(isCollapsed);
    }

    static class Holder extends ListItemHolder {

        public ViewGroup itemsContainer;
        public Button button;

        public Holder(View rootView) {
            super(rootView);
            itemsContainer = (ViewGroup) rootView.findViewById(R.id.items_group_items_container);
            button = (Button) rootView.findViewById(R.id.items_group_collapse_button);
        }
    }

    /**
     * The more and less button texts come from the sport's measures, looked up once when the group
     * is built.
     */
    private ItemsGroupListItem(Long sportId) {
        super(Holder.class);
        Sports sport = Sports.getSportByID(sportId);
        moreItemsTextResId = sport.measures.getMoreStringID();
        lessItemsTextResId = sport.measures.getLessStringID();
    }

    public static ItemsGroupListItem createFor(Long sportId, List<Tournament> items, ContentDescMS2BetSearch cloneRest) {
        ItemsGroupListItem list = new ItemsGroupListItem(sportId);
        list.listItems = new ArrayList<>(items.size());
        for (Tournament item : items) {
            // Each item gets its own clone of the content description, so the items do not share
            // one instance.
            TournamentListItem listItem = new TournamentListItem(item, cloneRest.clone());
            list.listItems.add(listItem);
        }
        return list;
    }

    public List<League> getLeagues() {
        return leagues;
    }
}
