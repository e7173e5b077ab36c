/*
 * Holds the app's feature switches, timeout values, identifiers and a few related objects in one
 * mutable settings object that is filled through its setters and read through its getters. Every
 * field is volatile, so a value written on one thread is seen by later reads on another. A run of
 * setter calls is not atomic as a whole, though, so a reader working during the fill can see some
 * new values next to old ones. Only setEnableLiveAlerts does more than store its argument, because
 * it also passes the value on to Prefs. Nothing here validates values or relates them to each
 * other.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.Prefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class FeaturesConfig {
    /**
     * Every boolean flag reads false until its setter runs, since none of them is given another
     * starting value.
     */
    private volatile boolean enableAutoLogin;
    private volatile boolean enableDepositCTA;
    private volatile boolean enableDOBLogin;
    private volatile boolean enableFreeBets;
    private volatile boolean enableFTDRedirect;
    private volatile boolean enableLiveAlerts;
    private volatile boolean enableMaxStake;
    private volatile boolean enableMyBonuses;
    private volatile boolean enableMyPromotions;
    private volatile boolean enableProtector;
    private volatile boolean enableTeasers;
    private volatile boolean enableTouchID;
    private volatile boolean enableUserIDEmailLogin;
    private volatile boolean enableMoreAppsLink;
    private volatile boolean enableMultiSingle;
    private volatile boolean enableCoupons;
    private volatile boolean enableTimeInfo;
    private volatile boolean enableFreeSpins;
    private volatile boolean enableNewKeepMeLoggedIn;
    /**
     * The four timeout values start at 0 and are stored as given, with no range check, and this
     * class does not fix their units. idleTimeoutWarnBefore is not checked against idleTimeout, so
     * a warning lead larger than the timeout itself is accepted.
     */
    private volatile int idleTimeout;
    private volatile int idleTimeoutWarnBefore;
    private volatile int sessionTimeout;
    private volatile int autoClearCredentialsTimeout;
    private volatile boolean displayLoginDuration;
    private volatile boolean enableTouchIdPopUp;
    /**
     * Stored separately from enableTeasers: setting a count does not switch teasers on, and
     * turning teasers off leaves the count unchanged.
     */
    private volatile int countTeasers;
    private volatile boolean enableUpgradePSUI;
    private volatile boolean enableMigration;

    /**
     * The AtomicLong is created once and never replaced here, so the volatile guards only that one
     * reference, and the timestamp is read and written through get and set on it. It starts at 0,
     * which getMigrationDate returns until setMigrationDate is first called.
     */
    private volatile AtomicLong migrationDate = new AtomicLong(0);

    private volatile boolean enableSSLcertificate;

    public boolean isEnableUpgradePSUI() {
        return enableUpgradePSUI;
    }

    public void setEnableUpgradePSUI(boolean enableUpgradePSUI) {
        this.enableUpgradePSUI = enableUpgradePSUI;
    }

    public boolean isEnableSSLcertificate() {
        return enableSSLcertificate;
    }

    public void setEnableSSLcertificate(boolean enableSSLcertificate) {
        this.enableSSLcertificate = enableSSLcertificate;
    }

    public boolean isEnableTouchIdPopUp() {
        return enableTouchIdPopUp;
    }

    public void setEnableTouchIdPopUp(boolean enableTouchIdPopUp) {
        this.enableTouchIdPopUp = enableTouchIdPopUp;
    }

    public int getCountTeasers() {
        return countTeasers;
    }

    public void setCountTeasers(int countTeasers) {
        this.countTeasers = countTeasers;
    }

    /**
     * Starts as an empty list rather than null, but setFavorites may replace it with any list or
     * with null. getFavorites hands out this same list object, so edits made through it reach
     * every holder, and volatile covers only a swap of the reference, not the list's contents.
     */
    private volatile ArrayList<String> favorites = new ArrayList<>();
    /**
     * Null until set. The Date is kept and returned as the same instance, so changing it through a
     * caller's reference changes the value held here.
     */
    private volatile Date verifyMyAccountRegistrationDate;

    /**
     * brandId and cnsSubLabel are null until set and are returned exactly as stored.
     */
    private volatile String brandId;
    private volatile String cnsSubLabel;

    private volatile boolean enableSSLHandlerProceed;

    private volatile boolean enableCameraPrePrompt;
    private volatile boolean enableStoragePrePrompt;

    /**
     * Null until setCustomUserAgentConfig is called, so callers of getCustomUserAgentConfig must
     * allow for null before then.
     */
    private volatile CustomUserAgentConfig customUserAgentConfig;

    public boolean isEnableAutoLogin() {
        return enableAutoLogin;
    }

    public void setEnableAutoLogin(boolean enableAutoLogin) {
        this.enableAutoLogin = enableAutoLogin;
    }

    public boolean isEnableCoupons() {
        return enableCoupons;
    }

    public void setEnableCoupons(boolean enableCoupons) {
        this.enableCoupons = enableCoupons;
    }

    public boolean isEnableDepositCTA() {
        return enableDepositCTA;
    }

    public void setEnableDepositCTA(boolean enableDepositCTA) {
        this.enableDepositCTA = enableDepositCTA;
    }

    public boolean isEnableDOBLogin() {
        return enableDOBLogin;
    }

    public void setEnableDOBLogin(boolean enableDOBLogin) {
        this.enableDOBLogin = enableDOBLogin;
    }

    public boolean isEnableFreeBets() {
        return enableFreeBets;
    }

    public void setEnableFreeBets(boolean enableFreeBets) {
        this.enableFreeBets = enableFreeBets;
    }

    public boolean isEnableFTDRedirect() {
        return enableFTDRedirect;
    }

    public void setEnableFTDRedirect(boolean enableFTDRedirect) {
        this.enableFTDRedirect = enableFTDRedirect;
    }

    public boolean isEnableLiveAlerts() {
        return enableLiveAlerts;
    }

    /**
     * The field is written first and then the same value goes to Prefs.setLiveAlertEnabled.
     * isEnableLiveAlerts reads only the field and never Prefs, so the two hold the same value only
     * as far as this setter is what writes both.
     */
    public void setEnableLiveAlerts(boolean enableLiveAlerts) {
        this.enableLiveAlerts = enableLiveAlerts;
        Prefs.setLiveAlertEnabled(enableLiveAlerts);
    }

    public boolean isEnableMaxStake() {
        return enableMaxStake;
    }

    public void setEnableMaxStake(boolean enableMaxStake) {
        this.enableMaxStake = enableMaxStake;
    }

    public boolean isEnableMoreAppsLink() {
        return enableMoreAppsLink;
    }

    public void setEnableMoreAppsLink(boolean enableMoreAppsLink) {
        this.enableMoreAppsLink = enableMoreAppsLink;
    }

    public boolean isEnableMultiSingle() {
        return enableMultiSingle;
    }

    public void setEnableMultiSingle(boolean enableMultiSingle) {
        this.enableMultiSingle = enableMultiSingle;
    }

    public boolean isEnableMyBonuses() {
        return enableMyBonuses;
    }

    public void setEnableMyBonuses(boolean enableMyBonuses) {
        this.enableMyBonuses = enableMyBonuses;
    }

    public boolean isEnableMyPromotions() {
        return enableMyPromotions;
    }

    public void setEnableMyPromotions(boolean enableMyPromotions) {
        this.enableMyPromotions = enableMyPromotions;
    }

    public boolean isEnableProtector() {
        return enableProtector;
    }

    public void setEnableProtector(boolean enableProtector) {
        this.enableProtector = enableProtector;
    }

    public boolean isEnableTeasers() {
        return enableTeasers;
    }

    public void setEnableTeasers(boolean enableTeasers) {
        this.enableTeasers = enableTeasers;
    }

    public boolean isEnableTimeInfo() {
        return enableTimeInfo;
    }

    public void setEnableTimeInfo(boolean enableTimeInfo) {
        this.enableTimeInfo = enableTimeInfo;
    }

    public boolean isEnableTouchID() {
        return enableTouchID;
    }

    public void setEnableTouchID(boolean enableTouchID) {
        this.enableTouchID = enableTouchID;
    }

    public boolean isEnableUserIDEmailLogin() {
        return enableUserIDEmailLogin;
    }

    public void setEnableUserIDEmailLogin(boolean enableUserIDEmailLogin) {
        this.enableUserIDEmailLogin = enableUserIDEmailLogin;
    }

    public ArrayList<String> getFavorites() {
        return favorites;
    }

    public void setFavorites(ArrayList<String> favorites) {
        this.favorites = favorites;
    }

    /**
     * Returns the AtomicLong's current value, so 0 means setMigrationDate has not run, unless 0
     * was set on purpose.
     */
    public long getMigrationDate() {
        return migrationDate.get();
    }

    /**
     * Writes into the shared AtomicLong instead of replacing it, so any later getMigrationDate
     * call on any thread sees the new timestamp.
     */
    public void setMigrationDate(long timeStamp) {
        this.migrationDate.set(timeStamp);
    }

    public boolean isEnableFreeSpins() {
        return enableFreeSpins;
    }

    public void setEnableFreeSpins(boolean enableFreeSpins) {
        this.enableFreeSpins = enableFreeSpins;
    }

    public boolean isDisplayLoginDuration() {
        return displayLoginDuration;
    }

    public void setDisplayLoginDuration(boolean displayLoginDuration) {
        this.displayLoginDuration = displayLoginDuration;
    }

    public Date getVerifyMyAccountRegistrationDate() {
        return verifyMyAccountRegistrationDate;
    }

    public void setVerifyMyAccountRegistrationDate(Date verifyMyAccountRegistrationDate) {
        this.verifyMyAccountRegistrationDate = verifyMyAccountRegistrationDate;
    }

    public void setEnableNewKeepMeLoggedIn(boolean enableNewKeepMeLoggedIn) {
        this.enableNewKeepMeLoggedIn = enableNewKeepMeLoggedIn;
    }

    public boolean isEnableNewKeepMeLoggedIn() {
        return enableNewKeepMeLoggedIn;
    }

    public int getIdleTimeout() {
        return idleTimeout;
    }

    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    public int getIdleTimeoutWarnBefore() {
        return idleTimeoutWarnBefore;
    }

    public void setIdleTimeoutWarnBefore(int idleTimeoutWarnBefore) {
        this.idleTimeoutWarnBefore = idleTimeoutWarnBefore;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public int getAutoClearCredentialsTimeout() {
        return autoClearCredentialsTimeout;
    }

    public void setAutoClearCredentialsTimeout(int autoClearCredentialsTimeout) {
        this.autoClearCredentialsTimeout = autoClearCredentialsTimeout;
    }

    public boolean isEnableMigration() {
        return enableMigration;
    }

    public void setEnableMigration(boolean enableMigration) {
        this.enableMigration = enableMigration;
    }

    /**
     * Null until setIdnowCompanyID is called, and read back only through getIdnowCompanyID.
     */
    private volatile String idnowComapnyID;

    public void setIdnowCompanyID(String id) {
        this.idnowComapnyID = id;
    }

    public String getIdnowCompanyID() {
        return this.idnowComapnyID;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getCnsSubLabel() {
        return cnsSubLabel;
    }

    public void setCnsSubLabel(String cnsSubLabel) {
        this.cnsSubLabel = cnsSubLabel;
    }

    public boolean isEnableSSLHandlerProceed() {
        return enableSSLHandlerProceed;
    }

    public void setEnableSSLHandlerProceed(boolean enableSSLHandlerProceed) {
        this.enableSSLHandlerProceed = enableSSLHandlerProceed;
    }

    public boolean isEnableCameraPrePrompt() {
        return enableCameraPrePrompt;
    }

    public void setEnableCameraPrePrompt(boolean enableCameraPrePrompt) {
        this.enableCameraPrePrompt = enableCameraPrePrompt;
    }

    public boolean isEnableStoragePrePrompt() {
        return enableStoragePrePrompt;
    }

    public void setEnableStoragePrePrompt(boolean enableStoragePrePrompt) {
        this.enableStoragePrePrompt = enableStoragePrePrompt;
    }

    public CustomUserAgentConfig getCustomUserAgentConfig() {
        return customUserAgentConfig;
    }

    public void setCustomUserAgentConfig(CustomUserAgentConfig customUserAgentConfig) {
        this.customUserAgentConfig = customUserAgentConfig;
    }
}
