/*
 * Looks up the three bet views of an event card's odds row once, when constructed, so binding code
 * can reach them through final fields instead of searching the view each time.
 */
package com.dalmenia.betdroid_lib.listitem.event;

import android.view.View;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.view.gameresult.GameResultViewWithBetName;

/**
 * The three odds buttons of an event card (R.id.eli_container_main_bets).
 */
public class EventCardBetsViewHolder {

    public final View rootView;
    public final GameResultViewWithBetName bet1Container;
    public final GameResultViewWithBetName bet2Container;
    public final GameResultViewWithBetName bet3Container;

    public EventCardBetsViewHolder(View view) {
        rootView = view;
        // Each result is cast unchecked: a view of another class under one of these ids throws
        // ClassCastException, while a missing id leaves the field null.
        bet1Container = (GameResultViewWithBetName) view.findViewById(R.id.eli_container_bet_1);
        bet2Container = (GameResultViewWithBetName) view.findViewById(R.id.eli_container_bet_2);
        bet3Container = (GameResultViewWithBetName) view.findViewById(R.id.eli_container_bet_3);
    }
}
