/*
 * Shows a parent alert's sub-alerts as a list whose rows can be removed one by one through the
 * base adapter's removable-item support. The alerts given to the constructor or to updateData are
 * turned into a flat list of rows only when notifyDataSetChanged runs: either one name-sorted run
 * of alert rows, or sport-name headers each followed by that sport's alerts. Removing a row
 * updates both lists and the main alert's count, and tells the delegate. Tapping a row that has
 * content asks the delegate to show that alert.
 */
package com.dalmenia.betdroid_lib.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.HeaderListItem;
import com.dalmenia.betdroid_lib.listitem.ListItemViewType;
import com.dalmenia.betdroid_lib.live_alerts.MyAlert;
import com.dalmenia.betdroid_lib.live_alerts.MyAlertsComponent;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyAlertsListAdapter extends SuicidalItemsAdapter implements
    IReferencedItemsDataListAdapter<MyAlert> {

    /**
     * Content type that createListItems switches on; updateContentData replaces it before
     * rebuilding the rows.
     */
    private String mType;
    /**
     * Source alerts; createMyAlertsItemsList sorts this list in place and onItemContainerRemoved
     * removes from it.
     */
    private List<MyAlert> mAlerts;
    /**
     * Rows actually displayed, built only in notifyDataSetChanged; it is null until that first
     * call, which getCount and isEmpty treat as an empty list.
     */
    private List<GeneralListItem> mListItems;
    private final MyAlertsComponent.MyAlertsDelegate mAlertsDelegate;
    /**
     * Parent alert whose content count is kept in step with row removals and which clearList
     * removes through the delegate.
     */
    private MyAlert mMainAlert;

    /**
     * Order must match getItemViewType: index 0 is the header layout and index 1 the alert row
     * layout.
     */
    private final int[] mListItemsTypes =
            new int[] {R.layout.list_sectionheader, R.layout.list_item_simple};

    private final Comparator<MyAlert> mNamesComparator = new Comparator<MyAlert>() {
        @Override
        public int compare(MyAlert lhs, MyAlert rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    };

    /**
     * The league types under a main alert with ID 0 get the grouped list with regions shown; every
     * other case gets one flat list with regions hidden.
     */
    private List<GeneralListItem> createListItems() {
        /* Leagues of the main alert with ID 0 are grouped under sport name headers
         * and shown with their region. */

        switch (mType) {
            case "leagueid":
            case "leaguegroupid":
                if (mMainAlert.getID() == 0L) {
                    return createMixedLeagueItemsList(mAlerts);
                } else {
                    return createMyAlertsItemsList(mAlerts, 0, false);
                }
            default:
                return createMyAlertsItemsList(mAlerts, 0, false);
        }
    }

    private List<GeneralListItem> createMyAlertsItemsList(@NonNull List<MyAlert> items,
                                                          int listOffset,
                                                          boolean regions) {
        // Sorting happens on the list passed in, so mAlerts itself, or a sport group, is left
        // sorted by name.
        Collections.sort(items, mNamesComparator);
        List<GeneralListItem> retVal = new ArrayList<>();
        int i = 0;
        int totalAlerts = items.size();

        for (MyAlert alert : items) {
            // The first argument reads i before ++i runs, so with offset 1 and two alerts the rows
            // get positions 1 and 2, and the last flag is false for the first and true for the
            // second.
            retVal.add(new MyAlertsListItem(alert, i + listOffset, regions, ++i == totalAlerts));
        }
        return retVal;
    }

    private List<GeneralListItem> createMixedLeagueItemsList(@NonNull List<MyAlert> items) {
        // TreeMap keeps the keys in String order, so sport headers come out alphabetically.
        Map<String, List<MyAlert>> mySortedTreeMap = new TreeMap<>();

        for (MyAlert item : items) {
            String key = item.getSportName();
            List<MyAlert> listItems = mySortedTreeMap.get(key);

            if (listItems == null) {
                listItems = new ArrayList<>();
                mySortedTreeMap.put(key, listItems);
            }

            listItems.add(item);
        }


        List<GeneralListItem> retVal = new ArrayList<>();

        for (Map.Entry<String, List<MyAlert>> entry : mySortedTreeMap.entrySet()) {
            String sportName = entry.getKey();
            List<MyAlert> alertList = entry.getValue();
            // The header is added first, so retVal.size() is the index of this group's first
            // alert. For two football alerts and one tennis alert the header goes at 0, alerts at
            // 1 and 2, the next header at 3 and its alert at 4.
            retVal.add(new HeaderListItem(sportName, null, false));

            List<GeneralListItem> myAlertsItems = createMyAlertsItemsList(alertList,
                    retVal.size(),
                    true);
            retVal.addAll(myAlertsItems);
        }
        return retVal;
    }

    public MyAlertsListAdapter(Context ctx,
                        MyAlertsComponent.MyAlertsDelegate alertsDelegate,
                        String type,
                        MyAlert mainAlert,
                        List<MyAlert> items) {
        // The second argument is true only when there is more than one alert.
        super(ctx, items.size() > 1);
        mAlertsDelegate = alertsDelegate;
        mType = type;
        mAlerts = items;
        mMainAlert = mainAlert;
    }

    @Override
    int getRemovableCount() {
        return mAlerts.size();
    }

    @Override
    protected void onItemContainerRemoved(int pos) {
        // pos indexes mListItems, headers included; a header position falls through and changes
        // nothing.
        GeneralListItem listItem = mListItems.get(pos);
        if (listItem instanceof MyAlertsListItem) {
            MyAlert alert = ((MyAlertsListItem) listItem).mItem;
            mListItems.remove(listItem);
            mAlerts.remove(alert);
            // The main alert's count drops by one, and the delegate is given just this alert's ID
            // as a one-element list.
            mMainAlert.setContentCount(mMainAlert.getContentCount() - 1);
            mAlertsDelegate.removeAlertContent(alert.getType(),
                    mMainAlert,
                    Collections.singletonList(alert.getID()));
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return mListItems == null ? 0 : mListItems.size();
    }

    @Override
    public GeneralListItem getItem(int position) {
        return mListItems.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getItem(position).getView(convertView, parent, false);
    }


    @Override
    public boolean isEnabled(int position) {
        GeneralListItem item = mListItems.get(position);

        switch (item.getViewType()) {
            case SIMPLE_ITEM:
                /* alerts without any events in them are disabled */

                return !(((MyAlertsListItem) item).mItem.getContentCount() <= 0);
            case HEADER:
            default:
                return false;
        }
    }

    @Override
    public boolean isEmpty() {
        return mListItems == null || mListItems.isEmpty();
    }


    @Override
    public int getViewTypeCount() {
        return mListItemsTypes.length;
    }

    @Override
    public int getItemViewType(int position) {

        GeneralListItem item = getItem(position);
        switch (item.getViewType()) {
            case HEADER:
                // These values index mListItemsTypes, so they must stay below getViewTypeCount.
                return 0;
            case SIMPLE_ITEM:
            default:
                return 1;
        }
    }

    @Override
    public void updateData(List<MyAlert> newData) {
        // Only swaps the source list; the rows are not rebuilt until notifyDataSetChanged.
        mAlerts = newData;
    }

    @Override
    public void updateDataAndNotifyDataSetChanged(List<MyAlert> newData) {
        updateData(newData);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The rows are rebuilt before the base notification, so getCount and getView already see
        // the new data when the list refreshes.
        mListItems = createListItems();
        super.notifyDataSetChanged();
    }

    public void updateContentData(String contentType,
                                  List<MyAlert> items) {
        mType = contentType;
        updateDataAndNotifyDataSetChanged(items);
    }

    @Override
    public void clearList() {
        // The delegate gets the parent alert before its count is reset; clearing both lists then
        // makes the rebuild produce an empty list.
        mAlertsDelegate.removeAlert(mMainAlert);
        mMainAlert.setContentCount(0);
        mAlerts.clear();
        mListItems.clear();
        notifyDataSetChanged();
    }

    /**
     * One alert row; it carries its position and section flags, fixed when the list was built.
     */
    public final class MyAlertsListItem implements GeneralListItem {

        final boolean mLastInSection;
        final boolean mRegionVisible;
        /**
         * Index of this row in mListItems, used for the active-state lookup and given to the
         * holder.
         */
        final int mPosition;
        final View.OnClickListener mItemClickListener;
        public final MyAlert mItem;

        private MyAlertsListItem(MyAlert item,
                                 int position,
                                 boolean regionVisible,
                                 boolean last) {
            mItem = item;
            mLastInSection = last;
            mRegionVisible = regionVisible;
            mPosition = position;

            // One listener per row, created once and reused on every bind.
            mItemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAlertsDelegate.showAlertContent(mItem);
                }
            };
        }

        @Override
        public ListItemViewType getViewType() {
            return ListItemViewType.SIMPLE_ITEM;
        }

        @Override
        public int getId() {
            return -1;
        }

        @Override
        public boolean isSectionDivider() {
            return false;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(View convertView, ViewGroup parent, boolean resizable) {
            // When the base adapter reports this position as active, the delete icon is shown in
            // place of the close icon.
            boolean active = isPositionActive(mPosition);
            View resultView = null;
            MyAlertViewHolder holder = null;

            // A recycled view is reused only when its tag is a MyAlertViewHolder; otherwise a new
            // row is inflated and its icon set up once.
            if (convertView != null && convertView.getTag() instanceof MyAlertViewHolder) {
                resultView = convertView;
                holder = (MyAlertViewHolder) resultView.getTag();
            } else {
                LayoutInflater inflater =
                        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                resultView = inflater.inflate(R.layout.list_item_simple, null);
                holder = new MyAlertViewHolder((AbsListView) parent, resultView);
                holder.icon.setText("\ue94d");
                holder.icon.setTextColor(
                        ContextCompat.getColor(mContext, R.color.my_alerts_list_item_text_color));
                holder.icon.setVisibility(View.VISIBLE);

                holder.mContainer.setTag(holder);
            }
            holder.setPosition(mPosition);
            holder.count.setText(mItem.getCountAsString());
            holder.label.setText(mItem.getName());
            holder.label.setTextColor(
                    ContextCompat.getColor(mContext, R.color.my_alerts_list_item_text_color));
            holder.region.setText(mItem.getRegionName());
            holder.closeIcon.setVisibility(active ? View.INVISIBLE : View.VISIBLE);
            holder.deleteIcon.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
            // Regions show only in the grouped list. The last row of a section swaps its divider
            // for the bottom shadow.
            holder.region.setVisibility(mRegionVisible ? View.VISIBLE : View.GONE);
            holder.divider.setVisibility(mLastInSection ? View.GONE : View.VISIBLE);
            holder.shadow.setVisibility(mLastInSection ? View.VISIBLE : View.GONE);
            // Rows with no content get no listener and are not clickable, which matches isEnabled.
            InstrumentationCallbacks.setOnClickListenerCalled(holder.mContainer,
                    mItem.getContentCount() > 0 ? mItemClickListener : null);
            holder.mContainer.setClickable(mItem.getContentCount() > 0);

            return resultView;
        }
    }

    /**
     * Looks up the row's sub-views once per inflated row so rebinding needs no findViewById calls.
     */
    private final class MyAlertViewHolder extends SuicidalItemHolder {

        private final FontIconTextView icon;
        private final TextView label;
        private final TextView region;
        private final TextView count;
        private final View divider;
        private final View shadow;

        public MyAlertViewHolder(AbsListView fatherParent, View view) {
            super(fatherParent, view);
            icon = (FontIconTextView) view.findViewById(R.id.list_item_icon);
            label = (TextView) view.findViewById(R.id.label);
            region = (TextView) view.findViewById(R.id.subtext);
            count = (TextView) view.findViewById(R.id.count);
            divider = view.findViewById(R.id.list_item_divider);
            shadow = view.findViewById(R.id.bottom_shadow_view);
        }
    }

    @Override
    boolean permitted() {
        return true;
    }
}
