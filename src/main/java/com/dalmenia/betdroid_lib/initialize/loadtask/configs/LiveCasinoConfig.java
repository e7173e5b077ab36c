/*
 * Holds an enabled switch plus a region filter made of a list mode and a country array. It starts
 * disabled, in WHITE_LIST mode, with an empty array.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;

public class LiveCasinoConfig {
    private volatile boolean enabled;
    private volatile BrandConfig.RegionsListMode listMode = BrandConfig.RegionsListMode.WHITE_LIST;
    /**
     * setCountryList stores the array it is given, null included, and getCountryList returns that
     * same array, so edits to it change what is stored here.
     */
    private volatile String[] countryList = new String[0];

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListMode(BrandConfig.RegionsListMode listMode) {
        this.listMode = listMode;
    }

    public BrandConfig.RegionsListMode getListMode() {
        return listMode;
    }

    public void setCountryList(String[] countryList) {
        this.countryList = countryList;
    }

    public String[] getCountryList() {
        return this.countryList;
    }
}
