/*
 * Holds casino feature switches, a base URL, and a country list with its list mode, in volatile
 * fields for cross-thread visibility. If no setter is called, the switches are false, the URL is
 * empty, the country list is Empty.STRING_ARRAY and the mode is BLACK_LIST. The list is only
 * stored and returned here, never applied.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;
import com.dalmenia.betdroid_lib.util.Empty;

public class CasinoConfig {
    private volatile boolean enable;
    private volatile boolean enableDirectLink;
    private volatile boolean enableRefresh;
    private volatile boolean enableSpinner;
    private volatile String baseUrl;
    /**
     * The getter returns this array itself, so callers share the stored reference; the setter
     * stores any array it is given, null included.
     */
    private volatile String [] countryList = Empty.STRING_ARRAY;
    /**
     * This default differs from CrossSaleConfigData, which starts in WHITE_LIST mode.
     */
    private volatile BrandConfig.RegionsListMode listMode = BrandConfig.RegionsListMode.BLACK_LIST;

    public CasinoConfig() {
        baseUrl = "";
    }

    public void setCountryList(String[] countryList) {
        this.countryList = countryList;
    }

    public void setListMode(BrandConfig.RegionsListMode listMode) {
        this.listMode = listMode;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableDirectLink() {
        return enableDirectLink;
    }

    public void setEnableDirectLink(boolean enableDirectLink) {
        this.enableDirectLink = enableDirectLink;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public boolean isEnableSpinner() {
        return enableSpinner;
    }

    public void setEnableSpinner(boolean enableSpinner) {
        this.enableSpinner = enableSpinner;
    }

    public BrandConfig.RegionsListMode getListMode() {
        return listMode;
    }

    public String[] getCountryList() {
        return countryList;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
