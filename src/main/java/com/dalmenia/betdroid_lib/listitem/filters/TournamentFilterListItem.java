/*
 * A filter row for a single tournament. Unlike the other rows, it builds its own tournament
 * descriptor from the passed data. On tap, it adjusts that descriptor from the home fragment
 * manager's content stack before opening it. The first stack entry decides whether the row was
 * reached from the sports carousel; if so, the sport name and carousel type come from the last
 * entry instead.
 */
package com.dalmenia.betdroid_lib.listitem.filters;

import android.view.View;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescTournament;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.pos.tournament.SportFilterTournamentData;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;

/**
 * Tournament list item.
 */
public class TournamentFilterListItem extends FilterListItem {

    /**
     * Tournament content description.
     */
    private ContentDescTournament contentDesc;


    public TournamentFilterListItem(SportFilterTournamentData data, int count) {
        super(data.getData().getTournamentTitle(), count, false);
        contentDesc = new ContentDescTournament(data.getData());
        contentDesc.setItemName(data.getData().getTournamentTitle());
        // Reuses the row's own glyph as the descriptor's icon.
        contentDesc.setItemFontIcon(getIconString());
        contentDesc.setSportId(data.getSportId());
    }

    @Override
    protected String  getIconString() {
        return "\ue999";
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                HomeActivity activity = (HomeActivity) view.getContext();
                ContentDescription[] stack = activity.getHomeFManager().peekContentStackDescription();
                // With a null or empty stack, the descriptor keeps whatever flags an earlier tap
                // set, because the same descriptor object is reused on every tap.
                if (stack != null && stack.length > 0) {
                    boolean isFromAZSports = false;
                    CarouselType carouselType = stack[0].getCarouselType();
                    if (carouselType == CarouselType.SPORTS) {
                        isFromAZSports = true;
                    }

                    // The carousel type is first copied from the first stack entry, then
                    // overwritten by the last entry's when the first entry is SPORTS. For example,
                    // a stack [SPORTS, X] ends with X's carousel type and X's item name as the
                    // sport name.
                    contentDesc.setIsFromAZSports(isFromAZSports);
                    contentDesc.setCarouselType(carouselType);

                    // Set Sport name if the root card of the stack is AZ Sports
                    if (isFromAZSports) {
                        contentDesc.setSportName(stack[stack.length-1].getItemName());
                        contentDesc.setCarouselType(stack[stack.length-1].getCarouselType());
                    }
                }
                activity.getHomeFManager().openApplicationFragment(contentDesc, SlideDirection.RIGHT);
            }
        };
    }
}
