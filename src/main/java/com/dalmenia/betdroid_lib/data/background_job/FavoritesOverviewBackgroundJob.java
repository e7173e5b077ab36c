/*
 * Loads overview data for a list of favourite sports entries via UserFavourites and returns that
 * list as ListItemsInfo. The no-argument constructor takes a copy of the favourites when the job
 * is built, not when it runs. The other constructor uses the caller's list, and that same list
 * object is passed to fillWIthOverview and returned.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import com.dalmenia.betdroid_lib.data.info.ListItemsInfo;
import com.dalmenia.betdroid_lib.favourites.UFSportsListMember;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;

import java.util.List;

public class FavoritesOverviewBackgroundJob extends BackgroundJob<ListItemsInfo<UFSportsListMember>> {

    private List<UFSportsListMember> mList;

    public FavoritesOverviewBackgroundJob() {
        mList = UserFavourites.getListCopy();
    }

    public FavoritesOverviewBackgroundJob(List<UFSportsListMember> list) {
        mList = list;
    }

    @Override
    protected ListItemsInfo<UFSportsListMember> requestData() {
        UserFavourites.fillWIthOverview(mList);
        return new ListItemsInfo<>(mList);
    }


}
