/*
 * Background job asking PosManager for the cross-sale offer; the result goes unchanged into a
 * CrossSaleOfferInfo, whose hasData says whether an offer came.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.data.background_job.BackgroundJob;
import com.dalmenia.betdroid_lib.pos.PosManager;

/**
 * Loads the cross-sale offer from SiteCore.
 */
public class CrossSaleOfferLoadTask extends BackgroundJob<CrossSaleOfferInfo> {

    @Override
    protected CrossSaleOfferInfo requestData() {
        return new CrossSaleOfferInfo(PosManager.instance().getCrossSaleOfferSiteCoreData());
    }
}
