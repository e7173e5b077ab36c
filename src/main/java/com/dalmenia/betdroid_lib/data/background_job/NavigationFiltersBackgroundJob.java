/*
 * Builds list items from the user's last placed bet, as stored in Prefs. A non-live, non-empty
 * event type leads to a lookup of the stored league ids; otherwise the stored event id is fetched
 * and shown as an event card. Group counters are then fetched. Any exception from these steps is
 * printed and leaves the default counters and whatever items were already added. addDefaultItems
 * runs last with the counters and the list.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import android.content.Context;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.data.info.ListItemsInfo;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.search.AbstractContent;
import com.dalmenia.betdroid_lib.search.BetSearchData;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.SearchManager;
import com.dalmenia.betdroid_lib.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NavigationFiltersBackgroundJob extends BackgroundJob<ListItemsInfo<GeneralListItem>> {

    /**
     * The application context, read from Prefs during requestData.
     */
    private Context context;
    private boolean hasMyBetsFilter;

    public NavigationFiltersBackgroundJob()
    {
        context = BetdroidApplication.instance().getApplicationContext();
    }

    @Override
    public ListItemsInfo<GeneralListItem> requestData()
    {
        List<GeneralListItem> result = new ArrayList<>();
        BetSearchData.GroupCounters counters = new BetSearchData.GroupCounters();

        try
        {
        	String eventType = Prefs.getLastPlaceBetEventType(context);
        	
        	// The else branch handles both a "live" type and an empty type by looking up the
        	// stored event id.
        	if (!eventType.equals("live") && !StringHelper.isEmptyString(eventType))
        	{
        		List<String> leagueIdList = getLastPlaceBetLeagueIdList(context);
        		if (leagueIdList != null)
        		{
                    for (AbstractContent abstractContent : SearchManager.instance().getLeaguesById(leagueIdList))
                    {
                        League league = (League)abstractContent;
                    }
        		}
        	}
        	else
        	{
	        	String eventId = Prefs.getLastPlaceBetEventId(context);
	
                Event event = SearchManager.instance().getEventForEmptyBetSlip(eventId);
                // An event that cannot be found adds no card.
                if(event != null)
                    result.add(new EventCardListItem(event));
        	}

            // Fetched last, so it is replaced only when both the lookup above and this call
            // succeed; otherwise the default from the start stays.
            counters = SearchManager.instance().getEventsGroupCounters();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        addDefaultItems(counters, result);

        return new ListItemsInfo<>(result);
    }

    private static List<String> getLastPlaceBetLeagueIdList(Context context)
    {
    	String json = Prefs.getLastPlaceBetLeagueIdJSON(context);
    	List<String> result = new ArrayList<>();

    	// Returns null when nothing is stored, so the caller skips the league lookup.
    	if (StringHelper.isEmptyString(json))
    		return null;

		try
		{
			JSONArray jArray = new JSONArray(json);
	    	// Each element becomes its string form, so ["12", 34] gives "12" and "34". A parse
	    	// error stops the loop and returns the ids read so far.
	    	for (int i = 0; i < jArray.length(); i++)
	    		result.add(jArray.get(i).toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
    }

    public void setHasMyBetsFilter(boolean hasMyBetsFilter)
    {
        this.hasMyBetsFilter = hasMyBetsFilter;
    }

    private void addDefaultItems(BetSearchData.GroupCounters counters, List<GeneralListItem> result)
    {
    }
}
