/*
 * Generic base list adapter that holds a list of ISmartItem and binds each item into a layout
 * chosen by its view type. It inflates a view only when none is recycled and keeps a holder in the
 * view's tag. Before each bind it records the current position in the holder, so one shared click
 * listener can map a tapped view back to its item. Subclasses supply the binding and the click
 * handling, and may supply their own holder.
 */
package com.dalmenia.betdroid_lib.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.ArrayList;
import java.util.List;

public abstract class SmartItemsListAdapter<E extends ISmartItem, H extends ItemHolder> extends AbstractListAdapter implements IReferencedItemsDataListAdapter<E> {

    private List<E> items = new ArrayList<>(0);
    private final int[] mViewTypes;

    public SmartItemsListAdapter(Context context, int viewType) {
        super(context);
        mViewTypes = new int[]{viewType};
    }

    public SmartItemsListAdapter(Context context, int viewType[]) {
        super(context);
        mViewTypes = viewType;
    }

    @Override
    public void updateData(List<E> newData) {
        // A null list is replaced by an empty one, so getCount and isEmpty never fail; nothing is
        // redrawn until notifyDataSetChanged.
        if (newData != null) {
            items = newData;
        } else {
            items = new ArrayList<>(0);
        }
    }

    @Override
    public void updateDataAndNotifyDataSetChanged(List<E> newData) {
        updateData(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public boolean isEmpty() {
        return items.size() <= 0;
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypes.length;
    }

    @Override
    public int getItemViewType(int position) {
        E item = items.get(position);
        return item.getViewType();
    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        E item = items.get(position);
        if (view == null) {  //only if view is null we have to change whole structure to adjust to new dataType
            // An item's getViewType is used both as the index into mViewTypes and as the recycled
            // view type, so it must lie between 0 and getViewTypeCount() - 1.
            view = mInflater.inflate(mViewTypes[item.getViewType()], null, false);
            view.setTag(newItemHolder(view, item, mOnItemClickInternalListener));
        }

        H vh = (H) view.getTag();
        // The holder's position is refreshed on every bind because recycled views move between
        // rows.
        vh.position = position;
        setContentOfItemToView(view, item, vh);

        return view;
    }

    private View.OnClickListener mOnItemClickInternalListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            H vh = (H) ItemHolder.findItemHolder(view);
            // Positions outside the current list are ignored, which covers a holder left over from
            // a longer list.
            if (vh == null || vh.position < 0 || vh.position >= getCount()) {
                return;
            }

            //call listener!
            onListItemClick(view, items.get(vh.position), vh);
        }
    };

    /**
     * The default attaches the shared listener to the row's root view and returns a plain
     * ItemHolder; subclasses whose H has its own fields override this to return that holder.
     */
    protected H newItemHolder(View view, E item, View.OnClickListener listener) {
        if (listener != null) {
            InstrumentationCallbacks.setOnClickListenerCalled(view, listener);
        }
        return (H) new ItemHolder();
    }

    protected abstract void onListItemClick(View view, E item, H holder);

    protected abstract void setContentOfItemToView(View view, E item, H holder);

}
