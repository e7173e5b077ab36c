/*
 * Two independent volatile flags, one for from CCB and one for to CCB, each false until its setter
 * runs and read back exactly as stored.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

public class KibanaEnableEventsConfig {

    private volatile boolean enableFromCCB;
    private volatile boolean enableToCCB;

    public boolean isEnableFromCCB() {
        return enableFromCCB;
    }

    public void setEnableFromCCB(boolean enableFromCCB) {
        this.enableFromCCB = enableFromCCB;
    }

    public boolean isEnableToCCB() {
        return enableToCCB;
    }

    public void setEnableToCCB(boolean enableToCCB) {
        this.enableToCCB = enableToCCB;
    }
}
