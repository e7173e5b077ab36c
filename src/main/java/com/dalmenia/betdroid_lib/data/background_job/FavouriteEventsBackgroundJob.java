/*
 * Loads the events for one user favourite and builds a BetSearchItemsInfo of type Events from
 * them. requestData fetches events and market templates through SearchManager. generateData reuses
 * the events and templates stored in an earlier info. Both run generateInfo, which also writes the
 * live-event flag back onto the shared content description.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.content_description.BetSearchListType;
import com.dalmenia.betdroid_lib.content_description.ContentDescUserFavourite;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.data.info.BetSearchItemsInfo;
import com.dalmenia.betdroid_lib.data.info.EventsData;
import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.dalmenia.betdroid_lib.listitem.CurrentTimeListItem;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.LoginDurationTimeListItem;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.search.BetSearchData;
import com.dalmenia.betdroid_lib.search.BreadcrumbBuilder;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.SearchManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavouriteEventsBackgroundJob extends BackgroundJob<BetSearchItemsInfo> {

    private Favourite mLastFavourite;
    private int mMarketFilterId;
    private ContentDescription contentDescription;
    private Context context = BetdroidApplication.instance().getApplicationContext();

    public FavouriteEventsBackgroundJob(ContentDescription contentDescription) {
        // Throws ClassCastException unless the description is a ContentDescUserFavourite; the
        // favourite and market filter are copied out once, at construction.
        ContentDescUserFavourite contentDescUserFavourite = (ContentDescUserFavourite) contentDescription;
        mLastFavourite = contentDescUserFavourite.favourite;
        mMarketFilterId = contentDescUserFavourite.getMarketFilterId();
        this.contentDescription = contentDescription;
    }

    @Override
    protected BetSearchItemsInfo requestData() {
        EventsData data = SearchManager.instance().getEventsForFavourite(mLastFavourite, mMarketFilterId);

        return generateInfo(data.getEvents(), data.getMarketTemplates());
    }

    @Nullable
    @Override
    public BetSearchItemsInfo generateData(BetSearchItemsInfo info) {
        return generateInfo(info.getBetSearchData().getEvents(), info.getBetSearchData().getMarketTemplates());
    }

    private BetSearchItemsInfo generateInfo(List<Event> events, Map<Integer, List<MarketTemplate>> marketTemplates) {
        List<GeneralListItem> listItems = new ArrayList<>();
        List<MarketTemplate> templates = marketTemplates.get(mLastFavourite.getLeague().getSportId().intValue());
        Map<Integer, Integer> recPeriodTemplates = contentDescription.getSelectedMarketTemplates();
        ContentDescription[] chain = BreadcrumbBuilder.getFavoriteContentDescriptions(contentDescription);
        // The loop stops at the first live event. The result is stored on the content description
        // itself, so each build updates that shared object.
        boolean isLiveEvents = false;
        for(Event event : events) {
            if (event.isLive()) {
                isLiveEvents = true;
                break;
            }
        }
        contentDescription.setHasLiveEvent(isLiveEvents);
        // A fresh BetSearchData holds the events and templates, so generateData can rebuild from
        // this info later.
        BetSearchData data = new BetSearchData();
        data.setEvents(events);
        data.setMarketTemplates(marketTemplates);
        // Extra rows are appended only when the list already has rows.
        if(Session.instance().needLoginDurationTime() && !listItems.isEmpty()) {
            listItems.add(new LoginDurationTimeListItem());
        }
        if(AppConfig.instance().getFeaturesConfig().isEnableTimeInfo() && !listItems.isEmpty()) {
            listItems.add(new CurrentTimeListItem());
        }
        // The type is always Events, whatever the favourite points to.
        return new BetSearchItemsInfo(listItems, chain, BetSearchListType.Events,contentDescription,data);
    }

}
