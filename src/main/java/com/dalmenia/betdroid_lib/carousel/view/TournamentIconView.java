package com.dalmenia.betdroid_lib.carousel.view;

import android.content.Context;
import android.text.TextUtils;

/**
 * Icon of a tournament entry: the tournament glyph unless the entry brings its own.
 */
public class TournamentIconView extends IconView
{
    private static final String TOURNAMENT_ICON = "\ue999";

    public TournamentIconView(Context context)
    {
        super(context);
    }

    @Override
    public void setIconCode(String code)
    {
        super.setIconCode(TextUtils.isEmpty(code) ? TOURNAMENT_ICON : code);
    }
}
