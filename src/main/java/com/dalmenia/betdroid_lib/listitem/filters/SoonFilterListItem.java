/*
 * A filter row for upcoming events. The constructor gives the passed descriptor soon content, the
 * FilterSoon click type, the Soon content type and the shared navigation flags. A tap opens that
 * descriptor in the home fragment manager, sliding in from the right. The icon is a fixed glyph.
 */
package com.dalmenia.betdroid_lib.listitem.filters;

import android.view.View;

import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.search.SoonContent;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;

/**
 * Soon list item.
 */
public class SoonFilterListItem extends FilterListItem {

    /**
     * Content description.
     */
    private ContentDescMS2BetSearch contentDescription;


    /**
     * The setters run on the caller's descriptor, so the instance stored here and opened on tap is
     * the same one the caller holds.
     */
    public SoonFilterListItem(ContentDescMS2BetSearch contentDescription, String label, int count) {
        super(label, count, false);

        this.contentDescription = contentDescription;
        this.contentDescription.setAbstractContent(new SoonContent());
        this.contentDescription.setClickType(BetSearchTypeClick.FilterSoon);
        this.contentDescription.setBetSearchContentType(BetSearchContentType.Soon);
        this.contentDescription.setSportoverview(false);
        this.contentDescription.setUseSmartNavigation(true);
        this.contentDescription.setFullBreadcrumb(true);
    }

    @Override
    protected String  getIconString() {
        return "\uea65";
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Requires the row to be hosted by HomeActivity; any other context fails the cast.
                HomeActivity activity = (HomeActivity) view.getContext();
                activity.getHomeFManager().openApplicationFragment(contentDescription, SlideDirection.RIGHT);
            }
        };
    }
}
