/*
 * A filter row for top events. The constructor gives the passed descriptor top-events content, the
 * FilterTopEvents click type, the TopEvents content type and the shared navigation flags. A tap
 * opens that descriptor in the home fragment manager, sliding in from the right.
 */
package com.dalmenia.betdroid_lib.listitem.filters;

import android.view.View;

import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.search.TopEventsContent;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * TopEvents list item.
 */
public class TopEventsFilterListItem extends FilterListItem {

    /**
     * Content description.
     */
    private ContentDescMS2BetSearch contentDescription;


    /**
     * Changes the caller's descriptor in place, so two rows built from one descriptor both open it
     * with the settings of whichever constructor ran last.
     */
    public TopEventsFilterListItem(ContentDescMS2BetSearch contentDescription, String label, int count) {
        super(label, count, false);

        this.contentDescription = contentDescription;
        this.contentDescription.setAbstractContent(new TopEventsContent());
        this.contentDescription.setClickType(BetSearchTypeClick.FilterTopEvents);
        this.contentDescription.setBetSearchContentType(BetSearchContentType.TopEvents);
        this.contentDescription.setSportoverview(false);
        this.contentDescription.setUseSmartNavigation(true);
        this.contentDescription.setFullBreadcrumb(true);
    }

    @Override
    protected String  getIconString() {
        return "\ue998";
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {

            // Casts the view's context to HomeActivity, so the row works only inside that
            // activity.
            @Override
            public void onClick(View view) {
                ((HomeActivity) view.getContext()).getHomeFManager().openApplicationFragment(contentDescription, SlideDirection.RIGHT);
            }
        };
    }
}
