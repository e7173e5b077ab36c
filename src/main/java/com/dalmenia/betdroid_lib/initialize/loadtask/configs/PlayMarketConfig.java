/*
 * Holds the store-update settings: an enabled flag, a country list and the mode it is applied in,
 * minimum and latest version codes, installer package names, an update address and scheme, and
 * dialog styling. Every field is volatile, so each single write is visible to readers on other
 * threads, but a reader can see some fields new and others old while several setters run in a row.
 * SiblingsConfig overwrites the version codes, the update address and the country list from
 * per-package data.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;

import java.util.ArrayList;

public class PlayMarketConfig {

    private volatile String brandName;
    private volatile boolean isPlayStoreUpgradeReq;
    private volatile boolean enabled;
    /**
     * Starts as WHITE_LIST with an empty country list, so until a setter runs neither the mode nor
     * the list is null.
     */
    private volatile BrandConfig.RegionsListMode listMode = BrandConfig.RegionsListMode.WHITE_LIST;
    private volatile String[] countryList = new String[]{};
    private volatile int lastSupportedVersionCode;
    private volatile int latestVersionCode;
    /**
     * Null until setInstallerPackageNames runs; getInstallers hands back this same list, so
     * changes a caller makes to it show up here.
     */
    private volatile ArrayList<String> installerPackageNames;
    private volatile String updateUrl;
    private volatile String updateScheme;
    private volatile UpgradeDialogStyleGuideConfig upgradeDialogStyleGuideConfig;

    public boolean isPlayStoreUpgradeReq() {
        return isPlayStoreUpgradeReq;
    }

    public void setPlayStoreUpgradeReq(boolean playStoreUpgradeReq) {
        isPlayStoreUpgradeReq = playStoreUpgradeReq;
    }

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

    /**
     * Stores the caller's array itself, null included; SiblingsConfig passes a fresh array built
     * by Gson.
     */
    public void setCountryList(String[] countries) {
        countryList = countries;
    }

    public String[] getCountryList() {
        return countryList;
    }

    public ArrayList<String> getInstallers() {
        return installerPackageNames;
    }

    public void setInstallerPackageNames(ArrayList<String> installerPackageNames) {
        this.installerPackageNames = installerPackageNames;
    }

    public int getLastSupportedVersionCode() {
        return lastSupportedVersionCode;
    }

    public void setLastSupportedVersionCode(int lastSupportedVersionCode) {
        this.lastSupportedVersionCode = lastSupportedVersionCode;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public void setLatestVersionCode(int latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateScheme() {
        return updateScheme;
    }

    public void setUpdateScheme(String updateScheme) {
        this.updateScheme = updateScheme;
    }

    public UpgradeDialogStyleGuideConfig getUpgradeDialogStyleGuideConfig() {
        return upgradeDialogStyleGuideConfig;
    }

    public void setUpgradeDialogStyleGuideConfig(
            UpgradeDialogStyleGuideConfig upgradeDialogStyleGuideConfig) {
        this.upgradeDialogStyleGuideConfig = upgradeDialogStyleGuideConfig;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
