/*
 * Builds the InfoData schedule for each periodically refreshed info type, pairing a fresh load
 * task with its start delay and repeat interval.
 */
package com.dalmenia.betdroid_lib.data;

import com.dalmenia.betdroid_lib.initialize.loadtask.CrossSaleOfferLoadTask;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigLoadTask;
import com.dalmenia.betdroid_lib.initialize.loadtask.LiveAlertsLoadTask;
import com.dalmenia.betdroid_lib.initialize.loadtask.PostLoginPosDataLoadTask;

public class InfoDataFactory {
    /**
     * Maps the periodically loaded types. Any other type throws IllegalArgumentException, so a new
     * type must be added here before it is used.
     */
    public static InfoData newInstance(InfoType infoType) {
        // Switching on a null infoType throws NullPointerException before any case is reached.
        switch (infoType) {
            // Only external config waits before its first run, using the same 300000 as its repeat
            // interval. The other types start at 0.
            case external_config:
                return new InfoData(
                    infoType,
                    new DynaconConfigLoadTask(false),
                    300000,
                    300000);
            // Live alerts and post-login POS data repeat at 60000, a fifth of the 300000 interval
            // used for config and cross-sale offers.
            case live_alerts:
                return new InfoData(
                    infoType,
                    new LiveAlertsLoadTask(),
                    0,
                    60000);
            case cross_sale_offer:
                return new InfoData(
                    infoType,
                    new CrossSaleOfferLoadTask(),
                    0,
                    300000);
            case post_login_pos_data:
                return new InfoData(
                    infoType,
                    new PostLoginPosDataLoadTask(),
                    0,
                    60000);
            default:
                throw new IllegalArgumentException();
        }
    }
}
