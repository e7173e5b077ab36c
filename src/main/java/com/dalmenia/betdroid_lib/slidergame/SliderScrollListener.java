package com.dalmenia.betdroid_lib.slidergame;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.slidergamelib.SliderGameScrollListener;

/**
 * Remembers that the user has tried the slider (dragged or opened it), so SliderPromotion no
 * longer prompts for it.
 */
public class SliderScrollListener implements SliderGameScrollListener {

    @Override
    public void onSliderClosed() {
    }

    @Override
    public void onSliderOpened(boolean byUser) {
        if (byUser) {
            markTried();
        }
    }

    @Override
    public void onSliderStartScrolling() {
        markTried();
    }

    @Override
    public void onSliderScrolling(int openedContent, float scrollPosition, int diffPixels) {
    }

    private void markTried() {
        BetdroidApplication application = BetdroidApplication.instance();
        if (!Prefs.isUserHadTriedOpenSliderGame(application)) {
            Prefs.setUserHadTriedOpenSliderGame(application, true);
        }
    }
}
