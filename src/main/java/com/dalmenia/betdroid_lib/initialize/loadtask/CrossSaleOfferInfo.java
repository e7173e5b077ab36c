/*
 * Wraps one loaded cross-sale offer as an Info result, keeping a null offer as it is so that
 * hasData can report that none came.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.pos.CrossSaleOfferData;

/**
 * The cross-sale offer from SiteCore; it may hold none.
 */
public class CrossSaleOfferInfo extends Info {
    private final CrossSaleOfferData crossSaleOffer;

    public CrossSaleOfferInfo(CrossSaleOfferData crossSaleOffer) {
        this.crossSaleOffer = crossSaleOffer;
    }

    public boolean hasData() {
        return crossSaleOffer != null;
    }

    /**
     * Null whenever hasData is false.
     */
    public CrossSaleOfferData getCrossSaleOffer() {
        return crossSaleOffer;
    }
}
