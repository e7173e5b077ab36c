/*
 * A filter row for today's events that draws a TodayIconView instead of a glyph. It passes true as
 * the today flag and prepares the passed descriptor with today content, the FilterToday click type
 * and the Today content type. A tap opens that descriptor in the home fragment manager.
 */
package com.dalmenia.betdroid_lib.listitem.filters;

import android.view.View;

import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.search.TodayContent;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;

/**
 * Today list item.
 */
public class TodayFilterListItem extends FilterListItem {

    private ContentDescMS2BetSearch contentDescription;

    /**
     * Mutates the caller's descriptor in place rather than copying it.
     */
    public TodayFilterListItem(ContentDescMS2BetSearch contentDescription, String label, int count) {
        super(label, count, true);

        this.contentDescription = contentDescription;
        this.contentDescription.setAbstractContent(new TodayContent());
        this.contentDescription.setClickType(BetSearchTypeClick.FilterToday);
        this.contentDescription.setBetSearchContentType(BetSearchContentType.Today);
        this.contentDescription.setSportoverview(false);
        this.contentDescription.setUseSmartNavigation(true);
        this.contentDescription.setFullBreadcrumb(true);
    }

    /**
     * FilterListItem.getView never calls this while the today flag is true, so this null is never
     * put into the icon text.
     */
    @Override
    protected String  getIconString() {
        return null;
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                HomeActivity activity = (HomeActivity) view.getContext();
                activity.getHomeFManager().openApplicationFragment(contentDescription, SlideDirection.RIGHT);
            }
        };
    }

}
