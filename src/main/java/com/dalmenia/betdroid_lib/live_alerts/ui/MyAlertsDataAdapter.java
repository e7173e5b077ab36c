/*
 * Backs one alert list without any network fetch: loading finishes at once with a cache result,
 * and periodic updates do nothing. The alerts live in a list adapter that is created on first
 * request and then reused. updateContentData stores a new type and alert list and passes them on
 * to that list adapter once it exists.
 */
package com.dalmenia.betdroid_lib.live_alerts.ui;

import android.app.Activity;
import android.content.Context;

import com.dalmenia.betdroid_lib.adapters.IReferencedItemsDataListAdapter;
import com.dalmenia.betdroid_lib.adapters.MyAlertsListAdapter;
import com.dalmenia.betdroid_lib.data.BwinDataListAdapter;
import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.data.info.ListItemsInfo;
import com.dalmenia.betdroid_lib.data.loadtask.PeriodicalDataLoadTask;
import com.dalmenia.betdroid_lib.live_alerts.MyAlert;
import com.dalmenia.betdroid_lib.live_alerts.MyAlertsComponent;

import java.util.List;

public class MyAlertsDataAdapter extends BwinDataListAdapter<ListItemsInfo<MyAlert>, MyAlert> {

    private Context mContext;
    private MyAlertsComponent.MyAlertsDelegate mAlertDelegate;

    private MyAlertsListAdapter mListAdapter;

    private String mType;
    private MyAlert mAlert;
    private List<MyAlert> mAlerts;

    public MyAlertsDataAdapter(Context context, MyAlertsComponent.MyAlertsDelegate myAlertsDelegate, String type, MyAlert alert, List<MyAlert> alerts) {
        mContext = context;
        mAlertDelegate = myAlertsDelegate;
        mType = type;
        mAlert = alert;
        mAlerts = alerts;
    }

    @Override
    protected IReferencedItemsDataListAdapter createListAdapter(Context context) {
        // The list adapter is built once from the fields as they stand at that moment, using
        // mContext rather than the context argument; later calls return the same instance.
        if (mListAdapter == null) {
            mListAdapter = new MyAlertsListAdapter(mContext, mAlertDelegate, mType, mAlert, mAlerts);
        }
        return mListAdapter;
    }

    @Override
    public void onActivityResume(Activity activity, boolean configurationChange) {
        super.onActivityResume(activity, configurationChange);
        // Relies on createListAdapter having run before the first resume, since only that method
        // sets mListAdapter.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean containsFavourites() {
        return false;
    }

    @Override
    protected void doStartUpdate() {
    }

    @Override
    protected void startLoad(Info info) {
        // No request is made: the load is completed straight away with no info and a cache
        // success, so load listeners finish immediately.
        onEndContentLoad(null, PeriodicalDataLoadTask.RequestResult.SUCCESS_CACHE);
    }

    public void updateContentData(String type, List<MyAlert> alerts) {
        mType = type;
        mAlerts = alerts;
        // Before the list adapter exists, only the fields change; createListAdapter later builds
        // it from these new values.
        if (mListAdapter != null) {
            mListAdapter.updateContentData(type, alerts);
        }
    }

}
