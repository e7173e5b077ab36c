/*
 * A filter row set up like the live row but with the FilterLiveNow click type. It prepares the
 * passed descriptor with live content and the Live content type, and takes its icon from the brand
 * configuration. A tap opens the live page with the sport id and a second id chosen from the
 * descriptor.
 */
package com.dalmenia.betdroid_lib.listitem.filters;

import android.view.View;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.search.LiveContent;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * LiveNow list item.
 */
public class LiveNowFilterListItem extends FilterListItem {

    /**
     * Content description.
     */
    private ContentDescMS2BetSearch contentDescription;


    public LiveNowFilterListItem(ContentDescMS2BetSearch contentDescription, String label, int count) {
        super(label, count, false);

        this.contentDescription = contentDescription;
        this.contentDescription.setAbstractContent(new LiveContent());
        this.contentDescription.setClickType(BetSearchTypeClick.FilterLiveNow);
        this.contentDescription.setBetSearchContentType(BetSearchContentType.Live);
        this.contentDescription.setSportoverview(false);
        this.contentDescription.setUseSmartNavigation(true);
        this.contentDescription.setFullBreadcrumb(true);
    }

    @Override
    protected String getIconString() {
        return BetdroidApplication.instance().getBrandConfig().getLiveIcon();
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                HomeActivity activity = (HomeActivity) view.getContext();
                // Unboxed by intValue in the check below, so the descriptor must hold a non-null
                // sport id when the row is tapped.
                Long sportId = contentDescription.getSportId();
                // Without a sport the tournament id is used instead of the region id
                Long regionId = sportId.intValue() == 0 ? contentDescription.getTournamentId() :
                        contentDescription.getRegionId();
                // For example, sport id 0 with tournament id 12 passes (0, 12), while sport id 5
                // with region id 3 passes (5, 3).
                activity.getHomeFManager().openLivePage(sportId, regionId);
            }
        };
    }

}
