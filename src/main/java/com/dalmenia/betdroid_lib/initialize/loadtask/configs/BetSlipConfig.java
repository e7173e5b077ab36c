/*
 * Mutable holder for bet-slip stake and display settings, with volatile fields so a value set on
 * one thread is visible on others. The currency starts empty and the default-stakes array holds
 * five zeros. The two multiplier getters return a fallback when no value was set.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

public class BetSlipConfig {
    private volatile double columnSize;
    private volatile double minStakePerSingle;
    private volatile double minStakePerSystem;
    private volatile double defaultStake;
    /**
     * Only the array reference is volatile; the getter and setter pass the same array object, so a
     * caller that edits its elements changes the config.
     */
    private volatile double [] defaultStakes;
    private volatile double singleStakeMultiplier;
    private volatile double systemStakeMultiplier;
    private volatile String defaultCurrency;
    private volatile boolean enableLiveMainMerge;

    public BetSlipConfig() {
        this.defaultCurrency = "";
        this.defaultStakes = new double[5];
    }

    public double getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(double columnSize) {
        this.columnSize = columnSize;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    public double getDefaultStake() {
        return defaultStake;
    }

    public void setDefaultStake(double defaultStake) {
        this.defaultStake = defaultStake;
    }

    public double[] getDefaultStakes() {
        return defaultStakes;
    }

    public void setDefaultStakes(double[] defaultStakes) {
        this.defaultStakes = defaultStakes;
    }

    public double getMinStakePerSingle() {
        return minStakePerSingle;
    }

    public void setMinStakePerSingle(double minStakePerSingle) {
        this.minStakePerSingle = minStakePerSingle;
    }

    public double getMinStakePerSystem() {
        return minStakePerSystem;
    }

    public void setMinStakePerSystem(double minStakePerSystem) {
        this.minStakePerSystem = minStakePerSystem;
    }

    public double getSingleStakeMultiplier() {
        // A stored zero is treated as unset and mapped to 0.01f, which widens to a double of about
        // 0.0099999998 rather than exactly 0.01. Negative values are returned unchanged.
        return singleStakeMultiplier == 0? 0.01f: singleStakeMultiplier;
    }

    public void setSingleStakeMultiplier(double singleStakeMultiplier) {
        this.singleStakeMultiplier = singleStakeMultiplier;
    }

    public double getSystemStakeMultiplier() {
        // Uses the same zero fallback as the single-stake multiplier.
        return systemStakeMultiplier == 0? 0.01f: systemStakeMultiplier;
    }

    public void setSystemStakeMultiplier(double systemStakeMultiplier) {
        this.systemStakeMultiplier = systemStakeMultiplier;
    }

    public boolean isEnableLiveMainMerge() {
        return enableLiveMainMerge;
    }

    public void setEnableLiveMainMerge(boolean enableLiveMainMerge) {
        this.enableLiveMainMerge = enableLiveMainMerge;
    }
}
