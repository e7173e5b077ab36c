/*
 * Backs a list view with GeneralListItem rows, letting each item build its own view while the
 * adapter works out where the row sits relative to the list ends and section dividers. Rows of
 * some view types pass through a shared card-shadow decorator that unwraps a recycled view before
 * reuse and wraps the new one. A string-keyed state map is kept apart from the item list.
 */
package com.dalmenia.betdroid_lib.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.ListItemState;
import com.dalmenia.betdroid_lib.listitem.ListItemViewType;
import com.dalmenia.betdroid_lib.listitem.decorator.CardShadowDecorator;
import com.dalmenia.betdroid_lib.listitem.decorator.ListItemViewDecorator;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralListAdapter extends AbstractListAdapter implements IReferencedItemsDataListAdapter<GeneralListItem>
{

    private List<GeneralListItem> items;
    /**
     * updateData does not clear this map, so stored states outlive data swaps.
     */
    private Map<String, ListItemState> itemStates = new HashMap<String, ListItemState>();

    /**
     * A single instance is shared by every decorated view type; the 2dp value is converted to
     * pixels once, when the adapter is built.
     */
    private CardShadowDecorator defaultCardShadowDecorator = new CardShadowDecorator(Color.WHITE, R.drawable.square_card_bottom_part, R.drawable.square_card_bottom_part, UiHelper.getPixelForDp(BetdroidApplication.instance(), 2.0F));

    public GeneralListAdapter(Context ctx)
    {
        super(ctx);
    }

    @Override
    public GeneralListItem getItem(int position)
    {
        // This requires updateData to have run first, because items starts out null.
        return items.get(position);
    }

    public List<GeneralListItem> getItems()
    {
        return items;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isEmpty()
    {
        return items == null || items.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GeneralListItem item = getItem(position);
        // For items [A, divider, B, C], B at position 2 is first in its section because position 1
        // is a divider. C at position 3 is last in the list, which also counts as last in its
        // section, so item.getView receives false. Position 0 is never reported as first in
        // section.
        boolean mIsFirstItemInList = isFirstItemInList(position);
        boolean mIsFirstItemInListSection = !mIsFirstItemInList && isFirstItemInListSection(position);
        boolean mIsLastItemInList = isLastItemInList(position);
        boolean mIsLastItemInListSection = mIsLastItemInList || isLastItemInListSection(position);
        boolean mIsNotLastItemInSection = !mIsLastItemInListSection;

        ListItemViewDecorator mDecorator = getDecoratorForViewType(item.getViewType());
        if (mDecorator == null)
            return item.getView(convertView, parent, mIsNotLastItemInSection);

        // The decoration is stripped from the recycled view so the item sees its own row layout,
        // and is then added again with the position flags.
        View view = item.getView(mDecorator.removeDecoration(convertView), parent, mIsNotLastItemInSection);
        return mDecorator.addDecoration(view, mIsFirstItemInList, mIsFirstItemInListSection, mIsLastItemInList, mIsLastItemInListSection);
    }

    private boolean isFirstItemInList(int position)
    {
        return position == 0;
    }

    private boolean isFirstItemInListSection(int position)
    {
        return position > 0 && getItem(position - 1).isSectionDivider();
    }

    private boolean isLastItemInList(int position)
    {
        return position == getCount() - 1;
    }

    private boolean isLastItemInListSection(int position)
    {
        // The last position returns false here; getView covers that case through isLastItemInList.
        return position < getCount() - 1 && getItem(position + 1).isSectionDivider();
    }

    public ListItemViewDecorator getDecoratorForViewType(ListItemViewType type)
    {
        switch (type)
        {
            case LEAGUE:
            case SPORT:
            case REGION:
            case TOURNAMENT_LEAGUE:
            case VIDEO:
            case EMPTY_BETSLIP:
            case SEARCH_HISTORY:
            case ITEMS_GROUP:
            case FILTER:
                return defaultCardShadowDecorator;
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // An out-of-range position reports -1 instead of throwing; in-range positions use the enum
        // ordinal, which is always below getViewTypeCount.
        if (position >= items.size()) {
            return -1;
        }

        return items.get(position).getViewType().ordinal();
    }

    @Override
    public int getViewTypeCount()
    {
        return ListItemViewType.values().length;
    }

    @Override
    public void updateData(List<GeneralListItem> items)
    {
        if (items == null)
        {
            // An empty list keeps getCount and isEmpty at zero. Any non-null list is kept by
            // reference, so later changes to it show up in the adapter.
            this.items = Collections.emptyList();
        }
        else
        {
            this.items = items;
        }
    }

    @Override
    public void updateDataAndNotifyDataSetChanged(List<GeneralListItem> items)
    {
        updateData(items);
        // Only this variant refreshes the view; plain updateData leaves notifying to the caller.
        notifyDataSetChanged();
    }

    public int getItemIndexById(int id)
    {
        // An id of -1 is never searched for. Otherwise the first matching index is returned,
        // skipping null entries, and -1 means no match.
        if (id == -1 || items == null) {
            return -1;
        }

        for (int index = 0; index < items.size(); index++) {
            GeneralListItem item = items.get(index);
            if (item != null && item.getId() == id) {
                return index;
            }
        }
        return -1;
    }

    public ListItemState getItemState(String id)
    {
        return itemStates.get(id);
    }

    public void putItemState(String id, ListItemState state)
    {
        itemStates.put(id, state);
    }

}
