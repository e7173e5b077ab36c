package com.dalmenia.betdroid_lib.data;

import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigLoadTask;

public class InfoDataFactory {
    /**
     * Only external_config is mapped. Any other type throws IllegalArgumentException, so a new
     * type must be added here before it is used.
     */
    public static InfoData newInstance(InfoType infoType) {
        switch (infoType) {
            case external_config:
                return new InfoData(
                    infoType,
                    new DynaconConfigLoadTask(false),
                    300000,
                    300000);
            default:
                throw new IllegalArgumentException();
        }
    }
}
