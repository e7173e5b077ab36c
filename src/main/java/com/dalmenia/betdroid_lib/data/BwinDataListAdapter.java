/*
 * Holds the latest list info for BwinDataAdapter and pushes its items, passed through
 * prepareItems, into a list adapter that is created on first request. Each non-null load result
 * replaces the held info and refreshes the adapter. When containsFavourites returns true, a
 * favourites listener is registered on resume and removed on pause, and it redraws the list on
 * every favourites change.
 */
package com.dalmenia.betdroid_lib.data;

import android.app.Activity;
import android.content.Context;

import com.dalmenia.betdroid_lib.adapters.IReferencedItemsDataListAdapter;
import com.dalmenia.betdroid_lib.data.info.ListItemsInfo;
import com.dalmenia.betdroid_lib.data.loadtask.PeriodicalDataLoadTask;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BwinDataListAdapter<T extends ListItemsInfo<E>, E> extends BwinDataAdapter<T> {
    protected T mInfo;
    protected IReferencedItemsDataListAdapter<E> mListAdapter;

    private UserFavourites.FavouritesListener mFavouritesListener;
    protected Set<Long> mCollapsedLeagues = new HashSet<Long>();

    public BwinDataListAdapter() {
        // containsFavourites runs inside the constructor, before subclass fields are initialised,
        // so an override must not read subclass state.
        if (containsFavourites()) {
            mFavouritesListener = new UserFavourites.SimpleFavouritesListener() {
                @Override
                public void onFavouritesListChanged() {
                    // Uses mActivity, which onActivityResume sets before this listener is
                    // registered.
                    getListAdapter(mActivity).notifyDataSetChanged();
                }
            };
        }
    }

    @Override
    public IReferencedItemsDataListAdapter getListAdapter(Context context) {
        // Created only once, so the context passed on later calls is ignored. Info already loaded
        // is pushed into the new adapter right away.
        if (mListAdapter == null) {
            mListAdapter = createListAdapter(context);
            if (mInfo != null) {
                updateList(prepareItems(mInfo.getItems()));
            }
        }
        return mListAdapter;
    }

    protected abstract IReferencedItemsDataListAdapter<E> createListAdapter(Context context);

    protected void updateList(List<E> items) {
        mListAdapter.updateData(items);
    }

    @Override
    protected boolean isCorrectInfo(T info) {
        // A load counts as correct, and is cached, only when its item list is non-null.
        return info != null && info.getItems() != null;
    }

    @Override
    public void onEndContentLoad(T info, PeriodicalDataLoadTask.RequestResult requestResult) {
        // The adapter is updated before super notifies the listeners. Null info, as on errors,
        // keeps the previous items.
        updateInfo(info);
        super.onEndContentLoad(info, requestResult);
    }

    protected void updateInfo(T info) {
        if (info != null) {
            mInfo = info;
            if (mListAdapter != null) {
                updateList(prepareItems(mInfo.getItems()));
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResume(Activity activity, boolean isAutoRefresh) {
        super.onActivityResume(activity, isAutoRefresh);
        if (containsFavourites()) {
            UserFavourites.registerListener(mFavouritesListener);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (containsFavourites()) {
            UserFavourites.unregisterListener(mFavouritesListener);
        }
    }

    protected boolean containsFavourites() {
        return true;
    }

    /**
     * Passes the items through unchanged. Subclasses can filter or reorder them before they reach
     * the adapter.
     */
    protected List<E> prepareItems(List<E> items) {
        return items;
    }
}
