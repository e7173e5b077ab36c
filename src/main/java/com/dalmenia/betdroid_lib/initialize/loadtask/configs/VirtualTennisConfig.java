package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;

/**
 * Same shape as LiveCasinoConfig: an enabled flag and a country list read in listMode. Defaults are
 * disabled, WHITE_LIST and an empty list.
 */
public class VirtualTennisConfig {
    private volatile boolean enabled;
    private volatile BrandConfig.RegionsListMode listMode = BrandConfig.RegionsListMode.WHITE_LIST;
    private volatile String[] countryList = new String[0];

    public boolean isEnabled() {
        return enabled;
    }

    public BrandConfig.RegionsListMode getListMode() {
        return listMode;
    }

    public String[] getCountryList() {
        return this.countryList;
    }
}
