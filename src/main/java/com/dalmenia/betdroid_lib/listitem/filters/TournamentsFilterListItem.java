/*
 * A filter row for a tournaments listing. The constructor gives the passed descriptor tournaments
 * content, the FilterTournaments click type, the AZSports content type and the shared navigation
 * flags. A tap opens that descriptor in the home fragment manager, sliding in from the right. The
 * icon glyph is chosen per instance, with a default.
 */
package com.dalmenia.betdroid_lib.listitem.filters;

import android.view.View;

import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.search.TournamentsContent;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * Tournaments list item.
 */
public class TournamentsFilterListItem extends FilterListItem {

    /**
     * Content description.
     */
    private final ContentDescMS2BetSearch contentDescription;
    private final String iconString;

    /**
     * Mutates the caller's descriptor rather than a copy, so the object opened on tap is the
     * caller's own. The icon string is stored as given.
     */
    public TournamentsFilterListItem(ContentDescMS2BetSearch contentDescription, String label, int count, String  iconString) {
        super(label, count, false);

        this.contentDescription = contentDescription;
        this.contentDescription.setAbstractContent(new TournamentsContent());
        this.contentDescription.setClickType(BetSearchTypeClick.FilterTournaments);
        this.contentDescription.setBetSearchContentType(BetSearchContentType.AZSports);
        this.contentDescription.setSportoverview(false);
        this.contentDescription.setUseSmartNavigation(true);
        this.contentDescription.setFullBreadcrumb(true);
        this.iconString = iconString;
    }

    public TournamentsFilterListItem(ContentDescMS2BetSearch contentDescription, String label, int count) {
      // Defaults to the same glyph that TournamentFilterListItem and LeaguesFilterListItem use.
      this(contentDescription, label, count,"\ue999");
    }

    @Override
    protected String getIconString() {
        return iconString;
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {

            // Casts the view's context to HomeActivity, so a tap fails with ClassCastException if
            // the row is hosted by any other context.
            @Override
            public void onClick(View view) {
                ((HomeActivity) view.getContext()).getHomeFManager().openApplicationFragment(contentDescription, SlideDirection.RIGHT);
            }
        };
    }
}
