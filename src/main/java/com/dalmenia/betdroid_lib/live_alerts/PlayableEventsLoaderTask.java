/*
 * Fetches the event names of one league off the main thread and passes them to a listener on the
 * main thread. Any exception from the search lookup yields null, including a null league id
 * failing on toString inside the try, so the listener must accept a null list. A task cancelled
 * before it finishes never calls the listener.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import android.os.AsyncTask;

import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.SearchManager;

import java.util.List;

public class PlayableEventsLoaderTask extends AsyncTask<Void, Void, List<Event>> {

    private Long mLeagueId;
    private OnDataLoadedListener mListener;

    public PlayableEventsLoaderTask(Long leagueId, OnDataLoadedListener listener) {
        mLeagueId = leagueId;
        mListener = listener;
    }

    @Override
    protected List<Event> doInBackground(Void... voids) {
        try {
            return SearchManager.instance().getEventsNameByLeagueId(mLeagueId.toString());
        }
        catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Event> events) {
        if (!isCancelled()) {
            mListener.onDataLoaded(events);
        }
    }

    public interface OnDataLoadedListener {
        void onDataLoaded(List<Event> events);
    }

}
