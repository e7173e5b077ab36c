/*
 * A filter row that opens a countries listing: the constructor prepares the passed bet-search
 * descriptor with countries content, the FilterAZCountries click type, the AZSports content type
 * and the shared navigation flags. A tap hands that same descriptor to the home fragment manager.
 * Drawing the row is left to FilterListItem, which calls getIconString and getClickListener on
 * each bind.
 */
package com.dalmenia.betdroid_lib.listitem.filters;

import android.view.View;

import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.search.CountriesContent;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;

/**
 * Countries list item.
 */
public class CountriesFilterListItem extends FilterListItem {

    /**
     * Content description.
     */
    private ContentDescMS2BetSearch contentDescription;


    /**
     * Calls setters on the caller's descriptor object, not on a copy, so the instance opened on
     * tap carries these settings and the caller sees them too.
     */
    public CountriesFilterListItem(ContentDescMS2BetSearch contentDescription, String label, int count) {
        super(label, count, false);

        this.contentDescription = contentDescription;
        this.contentDescription.setAbstractContent(new CountriesContent());
        this.contentDescription.setClickType(BetSearchTypeClick.FilterAZCountries);
        this.contentDescription.setCarouselType(contentDescription.getCarouselType());
        this.contentDescription.setBetSearchContentType(BetSearchContentType.AZSports);
        this.contentDescription.setSportoverview(false);
        this.contentDescription.setUseSmartNavigation(true);
        this.contentDescription.setFullBreadcrumb(true);
    }

    @Override
    protected String getIconString() {
        return "\ue950";
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Casts the view's context to HomeActivity, so a tap throws ClassCastException if
                // the row is hosted by any other context.
                HomeActivity activity = (HomeActivity) view.getContext();
                activity.getHomeFManager().openApplicationFragment(contentDescription, SlideDirection.RIGHT);
            }
        };
    }
}
