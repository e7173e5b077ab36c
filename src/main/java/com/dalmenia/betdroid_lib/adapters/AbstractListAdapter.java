/*
 * Base adapter that adds one optional change callback to BaseAdapter and uses each row's position
 * as its item id.
 */
package com.dalmenia.betdroid_lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base of the app's list adapters; tells one listener (e.g. a StickyHeaderListView) about every
 * notifyDataSetChanged.
 */
public abstract class AbstractListAdapter extends BaseAdapter {

    public interface NotifyDataSetChangedCallback {
        void onNotifyDataSetChangedCalled();
    }

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    private NotifyDataSetChangedCallback mNotifyCallback;

    public AbstractListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Holds a single callback: a new call replaces the previous one, and null removes it.
     */
    public void setmNotifyCallback(NotifyDataSetChangedCallback notifyCallback) {
        mNotifyCallback = notifyCallback;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The registered data set observers are told first, then the callback runs; a null callback is
     * skipped.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mNotifyCallback != null) {
            mNotifyCallback.onNotifyDataSetChangedCalled();
        }
    }
}
