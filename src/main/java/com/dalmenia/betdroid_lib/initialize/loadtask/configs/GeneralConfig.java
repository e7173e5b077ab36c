/*
 * Holds app-wide settings: enable and maintenance switches, version and API-level limits, update
 * URLs, contact addresses, known hosts and a SettingsIconConfig. Most accessors are a plain
 * volatile read or write, and two compute their answer. apiSupported compares the running device's
 * SDK level with lastSupportedApiLevel. isPlayStoreUpgradeReq picks between the brand's Play
 * Market setting and the locally stored flag, depending on how the app was installed.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import android.os.Build;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;

import java.net.URL;
import java.util.ArrayList;

public class GeneralConfig {
    private volatile URL newUpdateUrl;
    /**
     * enableApp starts true while every other flag starts false, so the app counts as enabled
     * until setEnableApp(false) is called.
     */
    private volatile boolean enableApp = true;
    private volatile String copyright;
    private volatile boolean enableMaintenance;
    /**
     * Version codes and the API level start at 0 and are stored without checks, and
     * lastSupportedVersionCode is not compared with latestVersionCode here.
     */
    private volatile int lastSupportedVersionCode;
    private volatile int latestVersionCode;
    private volatile int lastSupportedApiLevel;
    private volatile URL updateUrl;
    private volatile String customerServiceEmail;
    private volatile String operationsTeamEmail;
    private volatile SettingsIconConfig mSettingsIconConfig;

    private volatile boolean enableVanillaCheck = false;

    private volatile boolean enableGeoCheckForReview;

    /**
     * When InitializeManager reports that the app came from the Play Market, the answer comes from
     * AppConfig's PlayMarketConfig and the locally stored flag is ignored. Otherwise the stored
     * flag is returned.
     */
    public boolean isPlayStoreUpgradeReq() {
        try {
            InitializeManager.getInstance();
            if (InitializeManager.isAppFromPlayMarket(BetdroidApplication.instance())) {
                return AppConfig.instance().getPlayMarketConfig().isPlayStoreUpgradeReq();
            }
        } catch (Exception e) {
            // Any exception thrown while checking the install source or reading AppConfig makes
            // the method report true instead of false.
            return true;
        }
        return isPlayStoreUpgradeReq;
    }

    /**
     * This value is read only on the fallback path, so for a Play Market install
     * isPlayStoreUpgradeReq returns the AppConfig value and ignores it.
     */
    public void setPlayStoreUpgradeReq(boolean playStoreUpgradeReq) {
        isPlayStoreUpgradeReq = playStoreUpgradeReq;
    }

    private volatile boolean isPlayStoreUpgradeReq = false;

    private volatile ArrayList<String> knownHosts;

    public URL getNewUpdateUrl() {
        return newUpdateUrl;
    }

    public void setNewUpdateUrl(URL newUpdateUrl) {
        this.newUpdateUrl = newUpdateUrl;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String cp) {
        copyright = cp;
    }

    public boolean isEnableApp() {
        return enableApp;
    }

    public void setEnableApp(boolean enableApp) {
        this.enableApp = enableApp;
    }

    public boolean isEnableMaintenance() {
        return enableMaintenance;
    }

    public void setEnableMaintenance(boolean enableMaintenance) {
        this.enableMaintenance = enableMaintenance;
    }

    public int getLastSupportedVersionCode() {
        return lastSupportedVersionCode;
    }

    public void setLastSupportedVersionCode(int supportedVersionCode) {
        this.lastSupportedVersionCode = supportedVersionCode;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public void setLatestVersionCode(int latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public int getLastSupportedApiLevel() {
        return lastSupportedApiLevel;
    }

    public void setLastSupportedApiLevel(int lastSupportedApiLevel) {
        this.lastSupportedApiLevel = lastSupportedApiLevel;
    }

    public URL getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(URL updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * Uses >=, so a device exactly at the limit passes: with lastSupportedApiLevel 21, SDK 21
     * returns true and SDK 19 returns false. While the limit is still 0, every device passes.
     */
    public boolean apiSupported() {
        return Build.VERSION.SDK_INT >= lastSupportedApiLevel;
    }

    public String getCustomerServiceEmail() {
        return customerServiceEmail;
    }

    public void setCustomerServiceEmail(String customerServiceEmail) {
        this.customerServiceEmail = customerServiceEmail;
    }

    public String getOperationsTeamEmail() {
        return operationsTeamEmail;
    }

    public void setOperationsTeamEmail(String operationsTeamEmail) {
        this.operationsTeamEmail = operationsTeamEmail;
    }

    public ArrayList<String> getKnownHosts() {
        return knownHosts;
    }

    public void setKnownHosts(ArrayList<String> knownHosts) {
        this.knownHosts = knownHosts;
    }

    public boolean isEnableVanillaCheck() {
        return enableVanillaCheck;
    }

    public void setEnableVanillaCheck(boolean enableVanillaCheck) {
        this.enableVanillaCheck = enableVanillaCheck;
    }

    public boolean isEnableGeoCheckForReview() {
        return enableGeoCheckForReview;
    }

    public void setEnableGeoCheckForReview(boolean enableGeoCheckForReview) {
        this.enableGeoCheckForReview = enableGeoCheckForReview;
    }

    public SettingsIconConfig getSettingsIconConfig() {
        return mSettingsIconConfig;
    }

    public void setSettingsIconConfig(SettingsIconConfig settingsIconConfig) {
        this.mSettingsIconConfig = settingsIconConfig;
    }
}
