package com.dalmenia.betdroid_lib.ui.activity;

import com.dalmenia.betdroid_lib.wrapper_handler.BetPlacementHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.SliderGameHandler;
import com.norvomex.bwinwebviewengine.WebContainer;

/**
 * The home screen of the wrapper apps: HomeActivityWrapper with the slider-game and
 * bet-placement (rate-app) handlers added.
 */
public class HomeActivitySWrapper extends HomeActivityWrapper {

    @Override
    protected void addObservers(WebContainer webContainer) {
        webContainer.addObserver(new SliderGameHandler(this), false);
        webContainer.addObserver(new BetPlacementHandler(this), false);
    }
}
