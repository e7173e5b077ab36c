/*
 * Provides an ArrayAdapter over a caller-supplied list that it keeps and edits directly. Every
 * change is routed through listChanged, which calls at most one OnDataChangeListener. The listener
 * is installed by CSpinner. notifyOnChange starts false, so add, insert, remove and clear stay
 * silent until setNotifyOnChange(true) is called. notifyDataSetChanged always notifies, but only
 * this listener and not the base class. Filtering, item ids, sorting and drop-down resources throw
 * IllegalAccessError.
 */
package com.dalmenia.betdroid_lib.ui.view.cspinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public abstract class BaseAdapter<T extends BaseItem> extends ArrayAdapter<T> {

    protected Context context;
    protected List<T> items;
    protected boolean notifyOnChange;

    protected OnDataChangeListener onDataChangeListener;

    public abstract View getView(int index, View convertView, ViewGroup parent);

    public abstract View getDropDownView(int index, View convertView, ViewGroup parent);

    public BaseAdapter(Context context, List<T> items) {
        // Resource ids are 0 because subclasses build every view themselves in getView and
        // getDropDownView.
        super(context, 0, 0, items);
        this.context = context;
        this.items = items;
    }


    @Override
    public void add(T item) {
        items.add(item);
        listChanged(notifyOnChange);
    }

    @Override
    public void addAll(Collection<? extends T> collection) {
        // A null or empty collection returns early and triggers no notification.
        if (collection == null || collection.size() == 0) {
            return;
        }
        items.addAll(collection);
        listChanged(notifyOnChange);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addAll(T... items) {
        if (items == null || items.length == 0) {
            return;
        }
        this.items.addAll(Arrays.asList(items));
        listChanged(notifyOnChange);
    }

    @Override
    public void clear() {
        // Clearing an already empty list does not notify.
        if (this.items.isEmpty()) {
            return;
        }
        this.items.clear();
        listChanged(notifyOnChange);
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Filter getFilter() {
        // Filtering is unsupported, so any widget that asks for a Filter gets an error rather than
        // null.
        throw new IllegalAccessError("Method getFilter() in " + getClass().getName() + " not implemented");
    }

    @Override
    public T getItem(int position) {
        T item = this.items.get(position);
        // Each read stamps the item with its position in the backing list. Callers that remap
        // positions can still recover the real index. If the same instance sits at two positions,
        // the last read wins.
        item.setRealIndex(position);
        return item;
    }

    @Override
    public long getItemId(int position) {
        throw new IllegalAccessError("Method getItemId() in " + getClass().getName() + " not implemented");
    }

    @Override
    public int getPosition(T object) {
        // Uses equals through indexOf and returns -1 when the object is absent.
        return items.indexOf(object);
    }

    @Override
    public void insert(T object, int index) {
        this.items.add(index, object);
        listChanged(notifyOnChange);
    }

    @Override
    public void notifyDataSetChanged() {
        // Passes true regardless of notifyOnChange, so an explicit call always reaches the
        // listener.
        listChanged(true);
    }

    @Override
    public void remove(T object) {
        this.items.remove(object);
        listChanged(notifyOnChange);
    }

    @Override
    public void setDropDownViewResource(int resource) {
        throw new IllegalAccessError("Method setDropDownViewResource() in " + getClass().getName() + " not implemented");
    }

    @Override
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    @Override
    public void sort(Comparator<? super T> comparator) {
        throw new IllegalAccessError("Method sort() in " + getClass().getName() + " not implemented");
    }

    /**
     * Package-private so only the owning spinner can set it. A new call replaces the previous
     * listener, and null removes it.
     */
    void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    private void listChanged(boolean notifyOnChange) {
        // Without a listener, changes are applied silently.
        if (this.onDataChangeListener != null && notifyOnChange) {
            this.onDataChangeListener.onDataChange();
        }
    }

}
