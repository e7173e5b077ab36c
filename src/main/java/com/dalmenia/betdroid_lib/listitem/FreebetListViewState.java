package com.dalmenia.betdroid_lib.listitem;

/**
 * Free-bet list state kept in the list's tag: the one flipped card and the running flip animations.
 */
class FreebetListViewState {

    FreeBetCardListItem flipedListItem;
    FreeBetCardListItem.Holder flipedListItemHolder;
    int animatedItemsCount;
}
