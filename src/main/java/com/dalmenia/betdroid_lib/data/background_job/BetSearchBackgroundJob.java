/*
 * Loads bet search data for a ContentDescMS2BetSearch and turns it into list rows plus a
 * breadcrumb chain. requestData asks the description's content type for data using its ids and
 * flags, then both it and generateData run generateInfo. generateData rebuilds the rows from the
 * BetSearchData already stored in an info, without a new request. Rows depend on the list type:
 * sports either become grouped sport rows (A-Z mode) or a single video row. Login-duration and
 * clock rows are added only under the rules in generateInfo.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.content_description.BetSearchListType;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.data.info.BetSearchItemsInfo;
import com.dalmenia.betdroid_lib.listitem.CurrentTimeListItem;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.GridHeaderListItem;
import com.dalmenia.betdroid_lib.listitem.LoginDurationTimeListItem;
import com.dalmenia.betdroid_lib.listitem.SportListItem;
import com.dalmenia.betdroid_lib.listitem.VideoListItem;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.search.BetSearchData;
import com.dalmenia.betdroid_lib.search.BreadcrumbBuilder;
import com.dalmenia.betdroid_lib.search.Sport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BetSearchBackgroundJob extends BackgroundJob<BetSearchItemsInfo> {

    protected final ContentDescMS2BetSearch mContentDescription;
    protected final Context context = BetdroidApplication.instance().getApplicationContext();

    public BetSearchBackgroundJob(ContentDescription contentDescription) {
        // Throws ClassCastException unless the description is a ContentDescMS2BetSearch; every
        // later step reads the typed field.
        mContentDescription = (ContentDescMS2BetSearch) contentDescription;
    }

    @Override
    protected BetSearchItemsInfo requestData() throws Exception {
        // Ids pass through longToString so an absent id reaches the request as null rather than
        // the text "null".
        BetSearchData data = mContentDescription.getBetSearchContentType()
                .requestData(longToString(mContentDescription.getSportId()),
                        longToString(mContentDescription.getTournamentId()),
                        longToString(mContentDescription.getRegionId()),
                        longToString(mContentDescription.getLeagueId()),
                        mContentDescription.getSportoverview(),
                        mContentDescription.isUseSmartNavigation(),
                        mContentDescription.getClickType(), mContentDescription.getMarketFilterId(),
                        mContentDescription.isFullBreadcrumb(),
                        mContentDescription.getTournamentKey());
        return generateInfo(data);
    }

    @Nullable
    @Override
    public BetSearchItemsInfo generateData(BetSearchItemsInfo info) {
        // Reuses the BetSearchData kept inside the given info, so rows can be rebuilt with current
        // session and config flags without requesting again.
        return generateInfo(info.getBetSearchData());
    }

    private BetSearchItemsInfo generateInfo(BetSearchData betSearchData) {
        ContentDescription[] chain = betSearchData.getContentDescriptions();
        // The A-Z sports breadcrumb is rebuilt only when the server chain has entries; an empty
        // chain is passed through unchanged.
        if(mContentDescription.isFromAZSports() && chain.length > 0) {
            chain = BreadcrumbBuilder.buildBreadCrumbLeftPartForAZSports(chain);
        }
        List<GeneralListItem> listItems = new ArrayList<>();
        // Only the Sports type fills rows here; every other type starts from an empty list.
        switch (betSearchData.getType()) {
            case Sports:
                fillSportsContent(betSearchData, listItems);
                break;
        }
        // Extra rows are appended only for types other than Sports and Regions, and only when the
        // list already has rows, so an empty result never consists of a lone time row.
        if (Session.instance().needLoginDurationTime()) {
            if(betSearchData.getType() != BetSearchListType.Sports && betSearchData.getType() != BetSearchListType.Regions) {
                if (!listItems.isEmpty()) {
                    listItems.add(new LoginDurationTimeListItem());
                }
            }
        }
        if (AppConfig.instance().getFeaturesConfig().isEnableTimeInfo()) {
            if(betSearchData.getType() != BetSearchListType.Sports && betSearchData.getType() != BetSearchListType.Regions) {
                if (!listItems.isEmpty()) {
                    listItems.add(new CurrentTimeListItem());
                }
            }
        }
        // The raw BetSearchData is kept in the info so generateData can rebuild from it later.
        return new BetSearchItemsInfo(listItems, chain, betSearchData.getType(), mContentDescription, betSearchData);
    }

    private void fillSportsContent(BetSearchData betSearchData, List<GeneralListItem> listItems) {
            // Unchecked cast: for the Sports type, the main data is expected to be a list of
            // Sport.
            List<Sport> sports = (List<Sport>) betSearchData.getMainData();
            // In A-Z mode, top sports keep the order they arrive in, and all other sports are
            // sorted by name. Each non-empty group gets a header row ahead of its sport rows.
            if (mContentDescription.isAZSports()) {
                final List<Sport> topSports = new ArrayList<>();
                List<Sport> abcSports = new ArrayList<>();
                for (Sport sport : sports) {
                    if (sport.isTop()) {
                        topSports.add(sport);
                    } else {
                        abcSports.add(sport);
                    }
                }
                if (!topSports.isEmpty()) {
                    listItems.add(new GridHeaderListItem(BetdroidApplication.instance().getString(R.string.string_empty).toUpperCase()));
                    for (Sport topSport : topSports) {
                        listItems.add(new SportListItem(topSport));
                    }
                }
                if (!abcSports.isEmpty()) {
                    listItems.add(new GridHeaderListItem(BetdroidApplication.instance().getString(R.string.string_empty).toUpperCase()));
                    Collections.sort(abcSports, new Comparator<Sport>() {
                        @Override
                        public int compare(Sport o1, Sport o2) {
                            // String.compareTo is case-sensitive, so "Zebra" sorts before "apple";
                            // a sport with a null name throws NullPointerException here.
                            return o1.getName().compareTo(o2.getName());
                        }
                    });
                    for (Sport abcSport : abcSports) {
                        listItems.add(new SportListItem(abcSport));
                    }
                }
            }
            else {
                int videoCount = betSearchData.getVideoCount();
                // Outside A-Z mode, the only row is a video row, added just when the count is
                // above zero.
                if(videoCount > 0) {
                    VideoListItem videoListItem = new VideoListItem(videoCount);
                    listItems.add(videoListItem);
                }
            }
    }

    private static String longToString(Long value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }
}
