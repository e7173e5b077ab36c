/*
 * Lists the selectable market filters, each tied to an integer resource holding its market
 * template id and a string resource for its name; withId maps an id back to its filter.
 */
package com.dalmenia.betdroid_lib.adapters;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;

public enum MarketFilter
{
    TOP_RESULTS(R.integer.market_template_id_top, R.string.string_empty),
    THRE_WAY_RESULT(R.integer.market_template_id_3way, R.string.string_empty),
    HANDICAP_1_TO_0(R.integer.market_template_id_handicap_1_0, R.string.string_empty),
    HANDICAP_0_TO_1(R.integer.market_template_id_handicap_0_1, R.string.string_empty),
    OVER_UNDER_1_5(R.integer.market_template_id_over_under_1_5, R.string.string_empty),
    OVER_UNDER_2_5(R.integer.market_template_id_over_under_2_5, R.string.string_empty),
    BOTH_TEAMS_TO_SCORE(R.integer.market_template_id_will_both_teams_score_in_the_match, R.string.string_empty),
    DOUBLE_CHANCE(R.integer.market_template_id_double_chance, R.string.string_empty),
    HALFTIME_RESULT(R.integer.market_template_id_halftime_result, R.string.string_empty),
    DRAW_NO_BET(R.integer.market_template_id_draw_no_bet, R.string.string_empty),
    CORNERS_OVER_UNDER(R.integer.market_template_id_corners_over_under, R.string.string_empty);

    private final int mIdResId;
    private final int mNameResId;

    public int getId()
    {
        // The resource is read on every call through the application instance, so the application
        // must already be running.
        return BetdroidApplication.instance().getResources().getInteger(mIdResId);
    }

    public String getName()
    {
        return BetdroidApplication.instance().getString(mNameResId);
    }

    MarketFilter(int idResId, int nameResId)
    {
        mIdResId = idResId;
        mNameResId = nameResId;
    }

    /**
     * This is a linear scan that resolves each constant's id from resources. An unknown id yields
     * TOP_RESULTS rather than null, so callers cannot tell an unmatched id from a real top-results
     * one.
     */
    public static MarketFilter withId(int id)
    {
        for (MarketFilter filter: MarketFilter.values()) {
            if (filter.getId() == id) {
                return filter;
            }
        }
        return TOP_RESULTS;
    }
}
