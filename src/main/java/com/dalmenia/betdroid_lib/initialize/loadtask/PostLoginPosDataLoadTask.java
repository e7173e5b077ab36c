package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.data.background_job.BackgroundJob;
import com.dalmenia.betdroid_lib.pos.PosData;
import com.dalmenia.betdroid_lib.pos.PosManager;

/**
 * Loads the POS counters shown after login (bonuses, free spins, balance).
 */
public class PostLoginPosDataLoadTask extends BackgroundJob<PosData> {

    @Override
    protected PosData requestData() {
        return PosManager.instance().getPostLoginPosData();
    }
}
