/*
 * A filter row whose descriptor gets the AZSports content type, the FilterAZCountries click type
 * and the shared navigation flags. A tap opens that descriptor in the home fragment manager,
 * sliding in from the right. Unlike the countries row, it sets no abstract content on the
 * descriptor, and its icon glyph can be chosen per instance.
 */
package com.dalmenia.betdroid_lib.listitem.filters;

import android.view.View;

import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * Leagues list item.
 */
public class LeaguesFilterListItem extends FilterListItem {

    /**
     * Content description.
     */
    private final ContentDescMS2BetSearch contentDescription;
    private final String iconString;

    /**
     * Mutates the caller's descriptor in place. The icon string is stored as given and returned
     * unchanged by getIconString.
     */
    public LeaguesFilterListItem(ContentDescMS2BetSearch contentDescription, String label, int count, final String iconString) {
        super(label, count, false);
        this.contentDescription = contentDescription;
        this.contentDescription.setClickType(BetSearchTypeClick.FilterAZCountries);
        this.contentDescription.setBetSearchContentType(BetSearchContentType.AZSports);
        this.contentDescription.setSportoverview(false);
        this.contentDescription.setUseSmartNavigation(true);
        this.contentDescription.setFullBreadcrumb(true);
        this.iconString = iconString;
    }

    /**
     * Defaults to the same glyph that TournamentFilterListItem and the tournaments row use.
     */
    public LeaguesFilterListItem(ContentDescMS2BetSearch contentDescription, String label, int count) {
        this(contentDescription, label, count,"\ue999");
    }

    @Override
    protected String getIconString() {
        return iconString;
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((HomeActivity) view.getContext()).getHomeFManager().openApplicationFragment(contentDescription, SlideDirection.RIGHT);
            }
        };
    }
}
