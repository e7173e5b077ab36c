/*
 * A filter row for live content. The constructor gives the passed descriptor live content, the
 * FilterLive click type and the Live content type. The icon comes from the brand configuration. A
 * tap opens the live page for the descriptor's sport id, rather than opening the descriptor
 * itself.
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
 * Live list item.
 */
public class LiveFilterListItem extends FilterListItem {

    /**
     * Content description.
     */
    private ContentDescMS2BetSearch contentDescription;


    public LiveFilterListItem(ContentDescMS2BetSearch contentDescription, String label, int count) {
        super(label, count, false);

        this.contentDescription = contentDescription;
        this.contentDescription.setAbstractContent(new LiveContent());
        this.contentDescription.setClickType(BetSearchTypeClick.FilterLive);
        this.contentDescription.setBetSearchContentType(BetSearchContentType.Live);
        this.contentDescription.setSportoverview(false);
        this.contentDescription.setUseSmartNavigation(true);
        this.contentDescription.setFullBreadcrumb(true);
    }

    @Override
    protected String  getIconString() {
        // Looked up on each getView call rather than stored in a field.
        return BetdroidApplication.instance().getBrandConfig().getLiveIcon();
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                HomeActivity activity = (HomeActivity) view.getContext();
                // Only the sport id goes to the live page; the other descriptor settings made in
                // the constructor are not part of this call.
                activity.getHomeFManager().openLivePage(contentDescription.getSportId());
            }
        };
    }
}
