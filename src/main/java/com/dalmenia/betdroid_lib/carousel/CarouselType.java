package com.dalmenia.betdroid_lib.carousel;

import com.dalmenia.betdroid_lib.R;

/**
 * Kinds of carousel and bottom-bar entries. The name is stored in prefs (carousel_items_v5,
 * bottom_items_v1) and the ordinal in parcels (AbstractParcel.readCarouselType), so constants are
 * never renamed or reordered; new ones go at the end.
 */
public enum CarouselType {
    LOBBY(R.string.string_empty, "\ue915", false),
    SPORTS(R.string.string_empty, "\ue973", true),
    PROMOTIONS(R.string.string_empty, "\ue9a8", true),
    TODAY(R.string.string_empty, "\ue996", true),
    SEARCH(R.string.string_empty, "\ue9ad", true),
    FAVOURITES(R.string.string_empty, "\ue96d", true),
    LIVE(R.string.string_empty, "\ue97a", false),
    BETSLIP(R.string.string_empty, "\ue983", false),
    CASINO(R.string.string_empty, "\ue95c", false),
    LIVE_CASINO(R.string.string_empty, "\ue95c", false),
    CUSTOM_CASINO_GAME(R.string.string_empty, "\ue95c", false),
    VIRTUAL_TENNIS(R.string.string_empty, "\uea2a", false),
    SLIDER_GAME(R.string.string_empty, "\ue95c", false),
    TOP_SPORT(R.string.string_empty, "", false),
    TOURNAMENT(R.string.string_empty, "\ue999", false),
    EDIT(R.string.string_empty, "\ue9ce", false),
    EMPTY(R.string.string_empty, "", false),
    EVENT(R.string.string_empty, "\ue98c", false),
    FREEBET_OVERVIEW(R.string.string_empty, "\ue9e4", false),
    MY_ALERTS(R.string.string_empty, "\ue94b", false);

    /**
     * String resource of the entry's label.
     */
    public final int mNameID;
    /**
     * True for entries that stay on the main bar whatever config and region say, so a saved
     * position of theirs is restored at start.
     */
    public final boolean mAlwaysAvailableInCarousel;
    private final String mIconCode;

    CarouselType(int nameID, String iconCode, boolean alwaysAvailableInCarousel) {
        mNameID = nameID;
        mIconCode = iconCode;
        mAlwaysAvailableInCarousel = alwaysAvailableInCarousel;
    }

    /**
     * @return the glyph of the entry in the icon font
     */
    public String getIconCode() {
        return mIconCode;
    }
}
