package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.pos.CrossSaleOfferData;

/**
 * Gets the cross-sale offer on each periodic load; null means there is no offer.
 */
public interface CrossSaleOfferObtainListener {
    void onDataLoaded(CrossSaleOfferData data);
}
