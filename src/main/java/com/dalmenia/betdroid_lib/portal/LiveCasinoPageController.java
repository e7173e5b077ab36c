/*
 * Reuses the casino lobby page and changes only its navigation description. It reports a single
 * LIVE_CASINO entry, whatever description was passed to the constructor.
 */
package com.dalmenia.betdroid_lib.portal;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * The live-casino lobby: the casino lobby page for CarouselType.LIVE_CASINO.
 */
public class LiveCasinoPageController extends CasinoLobbyPageController
{
    public LiveCasinoPageController(HomeActivity activity, ContentDescription[] description)
    {
        super(activity, description);
    }

    @Override public ContentDescription[] getNavigationDescription()
    {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls.
        return new ContentDescription[] { new ContentDescription(CarouselType.LIVE_CASINO) };
    }
}
