/*
 * Supplies FilterListItem with a row that has a fixed icon glyph and a label read from the
 * string_empty resource, and keeps the sport id and name in fields.
 */
package com.dalmenia.betdroid_lib.listitem.filters;

import android.view.View;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;

/**
 * Coupons list item.
 */
public class CouponsFilterListItem extends FilterListItem {

    /**
     * Sport id.
     */
    private int mSportId;

    /**
     * Sport name.
     */
    private final String mSportName;


    public CouponsFilterListItem(int sportId, String sportName, int count) {
        // Passes 0 as the count, so FilterListItem's count > 0 check always leaves this row's
        // count text empty.
        super(BetdroidApplication.instance().getString(R.string.string_empty), 0, false);
        this.mSportId = sportId;
        this.mSportName = sportName;
    }

    @Override
    protected String getIconString() {
        return "\ue924";
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        };
    }
}
