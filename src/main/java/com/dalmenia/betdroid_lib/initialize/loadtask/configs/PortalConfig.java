/*
 * Holds the portal settings: an enable flag, a migration flag, the portal, web and geo-block
 * addresses, many page paths, three lists of page names, a tracking placeholder string, a tracker
 * int, and further paths plus a hash string. Each getter returns its field as last stored and each
 * setter stores its argument unchanged, with no checks, joining or defaults beyond the field
 * initializers. Most fields are volatile, so a single write is visible to other threads, but a
 * reader may see a mix of old and new values across fields while several setters run.
 * SiblingsConfig overwrites mWebUrl and geoBlockUrl from per-package data.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.List;

public class PortalConfig {

    private volatile boolean enable;

    /**
     * The only field with a non-default start: it reads true until setM2Migrated(false) runs,
     * while enable starts false, trackerDecideValue 0 and every string and list null.
     */
    private volatile boolean isM2Migrated = true;

    /**
     * The paths below are stored and returned as given; nothing in this class checks that one is
     * non-null or combines it with portalUrl.
     */
    private volatile String portalUrl;
    private volatile String accountLimitsPath;
    private volatile String casinoGamePath;
    private volatile String casinoLobbyPath;
    private volatile String contactPath;
    private volatile String depositLimitsPath;
    private volatile String forgotPasswordPath;
    private volatile String forgotUsernamePath;
    private volatile String helpEarlyPayoutPath;
    private volatile String helpEarlyPayoutTacPath;
    private volatile String helpExtendedOfferPath;
    private volatile String helpFreeBetFaqPath;
    private volatile String helpFreeBetTacPath;
    private volatile String helpGermanTaxationPath;
    private volatile String helpGtacPath;
    private volatile String helpImprintPath;
    private volatile String helpProtectorPath;
    private volatile String helpResponsible18plusPath;
    private volatile String helpResponsible21plusPath;
    private volatile String helpResponsibleGamingPath;
    private volatile String helpSliderBlackjackPath;
    private volatile String helpSliderEuroRoulettePath;
    private volatile String helpSliderPerfectBlackJackProPath;
    private volatile String helpSliderRoulettePath;
    private volatile String helpSportsBettingGeneralRemarksPath;
    private volatile String helpSportsBettingSpecialRulesPath;
    private volatile String kycPath;
    /**
     * idnowKYCPath, idnowAutoKycPath, geoBlockUrl and the authada fields are plain rather than
     * volatile, so under the Java memory model a write from another thread is only guaranteed
     * visible through some other synchronization between the threads.
     */
    private String idnowKYCPath;
    private String idnowAutoKycPath;
    private volatile String myBonusesPath;
    private volatile String myBonusHistoryPath;
    private volatile String myFreeSpinsPath;
    private volatile String postLoginPath;
    private volatile String promotionDetailPath;
    private volatile String promotionsPath;
    private volatile String registrationPath;
    private volatile String selfExclusionPath;
    private volatile String transactionHistoryPath;
    private volatile String workflowPath;
    private volatile String accountVerificationPath;
    private volatile String registrationBonusPath;
    private volatile String myInboxPath;
    private volatile String mWebUrl;
    /**
     * The three page lists are held by reference: the list a caller passes is the one later
     * getters hand out, so changing it after the call changes what readers see.
     */
    private volatile List<String> mNotificationSensitivePages;
    private volatile List<String> mSensitivePages;
    private volatile List<String> mSliderGameSensitivePages;
    /**
     * Kept as one string; this class does not split or interpret the placeholders.
     */
    private volatile String mTrackingPlaceholders;
    /**
     * Stays 0 until setTrackerDecideValue runs; no range is enforced here.
     */
    private volatile int trackerDecideValue;
    private String geoBlockUrl;
    private String authadaConfigPath;
    private String authadaKYCPath;
    private String authadaCertHash;

    /**
     * Returns false until setEnable(true) runs, since boolean fields start false.
     */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Returns true unless a setter has cleared it, because of the field initializer.
     */
    public boolean isM2Migrated() {
        return isM2Migrated;
    }

    /**
     * Overwrites the default of true; passing false is the only way to make isM2Migrated report
     * false.
     */
    public void setM2Migrated(boolean m2Migarated) {
        isM2Migrated = m2Migarated;
    }

    /**
     * Null until setPortalUrl runs; the value comes back exactly as stored.
     */
    public String getPortalUrl() {
        return portalUrl;
    }

    /**
     * Leaves geoBlockUrl and mWebUrl alone, which are stored separately.
     */
    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }

    public String getAccountLimitsPath() {
        return accountLimitsPath;
    }

    public void setAccountLimitsPath(String accountLimitsPath) {
        this.accountLimitsPath = accountLimitsPath;
    }

    public String getCasinoGamePath() {
        return casinoGamePath;
    }

    public void setCasinoGamePath(String casinoGamePath) {
        this.casinoGamePath = casinoGamePath;
    }

    public String getCasinoLobbyPath() {
        return casinoLobbyPath;
    }

    public void setCasinoLobbyPath(String casinoLobbyPath) {
        this.casinoLobbyPath = casinoLobbyPath;
    }

    public String getContactPath() {
        return contactPath;
    }

    public void setContactPath(String contactPath) {
        this.contactPath = contactPath;
    }

    public String getDepositLimitsPath() {
        return depositLimitsPath;
    }

    public void setDepositLimitsPath(String depositLimitsPath) {
        this.depositLimitsPath = depositLimitsPath;
    }

    public String getForgotPasswordPath() {
        return forgotPasswordPath;
    }

    public void setForgotPasswordPath(String forgotPasswordPath) {
        this.forgotPasswordPath = forgotPasswordPath;
    }

    public String getForgotUsernamePath() {
        return forgotUsernamePath;
    }

    public void setForgotUsernamePath(String forgotUsernamePath) {
        this.forgotUsernamePath = forgotUsernamePath;
    }

    public String getHelpEarlyPayoutPath() {
        return helpEarlyPayoutPath;
    }

    public void setHelpEarlyPayoutPath(String helpEarlyPayoutPath) {
        this.helpEarlyPayoutPath = helpEarlyPayoutPath;
    }

    public String getHelpEarlyPayoutTacPath() {
        return helpEarlyPayoutTacPath;
    }

    public void setHelpEarlyPayoutTacPath(String helpEarlyPayoutTacPath) {
        this.helpEarlyPayoutTacPath = helpEarlyPayoutTacPath;
    }

    public String getHelpExtendedOfferPath() {
        return helpExtendedOfferPath;
    }

    public void setHelpExtendedOfferPath(String helpExtendedOfferPath) {
        this.helpExtendedOfferPath = helpExtendedOfferPath;
    }

    public String getHelpFreeBetFaqPath() {
        return helpFreeBetFaqPath;
    }

    public void setHelpFreeBetFaqPath(String helpFreeBetFaqPath) {
        this.helpFreeBetFaqPath = helpFreeBetFaqPath;
    }

    public String getHelpFreeBetTacPath() {
        return helpFreeBetTacPath;
    }

    public void setHelpFreeBetTacPath(String helpFreeBetTacPath) {
        this.helpFreeBetTacPath = helpFreeBetTacPath;
    }

    public String getHelpGermanTaxationPath() {
        return helpGermanTaxationPath;
    }

    public void setHelpGermanTaxationPath(String helpGermanTaxationPath) {
        this.helpGermanTaxationPath = helpGermanTaxationPath;
    }

    public String getHelpGtacPath() {
        return helpGtacPath;
    }

    public void setHelpGtacPath(String helpGtacPath) {
        this.helpGtacPath = helpGtacPath;
    }

    public String getHelpImprintPath() {
        return helpImprintPath;
    }

    public void setHelpImprintPath(String helpImprintPath) {
        this.helpImprintPath = helpImprintPath;
    }

    public String getHelpProtectorPath() {
        return helpProtectorPath;
    }

    public void setHelpProtectorPath(String helpProtectorPath) {
        this.helpProtectorPath = helpProtectorPath;
    }

    public String getHelpResponsible18plusPath() {
        return helpResponsible18plusPath;
    }

    public void setHelpResponsible18plusPath(String helpResponsible18plusPath) {
        this.helpResponsible18plusPath = helpResponsible18plusPath;
    }

    public String getHelpResponsible21plusPath() {
        return helpResponsible21plusPath;
    }

    public void setHelpResponsible21plusPath(String helpResponsible21plusPath) {
        this.helpResponsible21plusPath = helpResponsible21plusPath;
    }

    public String getHelpResponsibleGamingPath() {
        return helpResponsibleGamingPath;
    }

    public void setHelpResponsibleGamingPath(String helpResponsibleGamingPath) {
        this.helpResponsibleGamingPath = helpResponsibleGamingPath;
    }

    public String getHelpSliderBlackjackPath() {
        return helpSliderBlackjackPath;
    }

    public void setHelpSliderBlackjackPath(String helpSliderBlackjackPath) {
        this.helpSliderBlackjackPath = helpSliderBlackjackPath;
    }

    public String getHelpSliderEuroRoulettePath() {
        return helpSliderEuroRoulettePath;
    }

    public void setHelpSliderEuroRoulettePath(String helpSliderEuroRoulettePath) {
        this.helpSliderEuroRoulettePath = helpSliderEuroRoulettePath;
    }

    public String getHelpSliderPerfectBlackJackProPath() {
        return helpSliderPerfectBlackJackProPath;
    }

    public void setHelpSliderPerfectBlackJackProPath(String helpSliderPerfectBlackJackProPath) {
        this.helpSliderPerfectBlackJackProPath = helpSliderPerfectBlackJackProPath;
    }

    public String getHelpSliderRoulettePath() {
        return helpSliderRoulettePath;
    }

    public void setHelpSliderRoulettePath(String helpSliderRoulettePath) {
        this.helpSliderRoulettePath = helpSliderRoulettePath;
    }

    public String getHelpSportsBettingGeneralRemarksPath() {
        return helpSportsBettingGeneralRemarksPath;
    }

    public void setHelpSportsBettingGeneralRemarksPath(String helpSportsBettingGeneralRemarksPath) {
        this.helpSportsBettingGeneralRemarksPath = helpSportsBettingGeneralRemarksPath;
    }

    public String getHelpSportsBettingSpecialRulesPath() {
        return helpSportsBettingSpecialRulesPath;
    }

    public void setHelpSportsBettingSpecialRulesPath(String helpSportsBettingSpecialRulesPath) {
        this.helpSportsBettingSpecialRulesPath = helpSportsBettingSpecialRulesPath;
    }

    public String getKycPath() {
        return kycPath;
    }

    /**
     * kycPath is separate from idnowKYCPath, idnowAutoKycPath and authadaKYCPath; setting one
     * leaves the others as they were.
     */
    public void setKycPath(String kycPath) {
        this.kycPath = kycPath;
    }

    public String getMyBonusesPath() {
        return myBonusesPath;
    }

    public void setMyBonusesPath(String myBonusesPath) {
        this.myBonusesPath = myBonusesPath;
    }

    public String getMyBonusHistoryPath() {
        return myBonusHistoryPath;
    }

    public void setMyBonusHistoryPath(String myBonusHistoryPath) {
        this.myBonusHistoryPath = myBonusHistoryPath;
    }

    public String getMyFreeSpinsPath() {
        return myFreeSpinsPath;
    }

    public void setMyFreeSpinsPath(String myFreeSpinsPath) {
        this.myFreeSpinsPath = myFreeSpinsPath;
    }

    public String getPostLoginPath() {
        return postLoginPath;
    }

    public void setPostLoginPath(String postLoginPath) {
        this.postLoginPath = postLoginPath;
    }

    public String getPromotionDetailPath() {
        return promotionDetailPath;
    }

    public void setPromotionDetailPath(String promotionDetailPath) {
        this.promotionDetailPath = promotionDetailPath;
    }

    public String getPromotionsPath() {
        return promotionsPath;
    }

    public void setPromotionsPath(String promotionsPath) {
        this.promotionsPath = promotionsPath;
    }

    public String getRegistrationPath() {
        return registrationPath;
    }

    public void setRegistrationPath(String registrationPath) {
        this.registrationPath = registrationPath;
    }

    public String getRegistrationBonusPath() { return registrationBonusPath; }

    public void setRegistrationBonusPath(String registrationBonusPath) {
        this.registrationBonusPath = registrationBonusPath;
    }
    public String getSelfExclusionPath() {
        return selfExclusionPath;
    }

    public void setSelfExclusionPath(String selfExclusionPath) {
        this.selfExclusionPath = selfExclusionPath;
    }

    public String getTransactionHistoryPath() {
        return transactionHistoryPath;
    }

    public void setTransactionHistoryPath(String transactionHistoryPath) {
        this.transactionHistoryPath = transactionHistoryPath;
    }

    public String getWorkflowPath() {
        return workflowPath;
    }

    public void setWorkflowPath(String workflowPath) {
        this.workflowPath = workflowPath;
    }

    public String getAccountVerificationPath() {
        return accountVerificationPath;
    }

    public void setAccountVerificationPath(String accountVerificationPath) {
        this.accountVerificationPath = accountVerificationPath;
    }

    public String getMyInboxPath() {
        return myInboxPath;
    }

    public void setMyInboxPath(String myInboxPath) {
        this.myInboxPath = myInboxPath;
    }

    /**
     * SiblingsConfig calls setmWebUrl with the newWebUrl value from the per-package data.
     */
    public String getmWebUrl() {
        return mWebUrl;
    }

    public void setmWebUrl(String mWebUrl) {
        this.mWebUrl = mWebUrl;
    }

    /**
     * Returns the list passed to setNotificationSensitivePages, or null if it was never called.
     */
    public List<String> getNotificationSensitivePages() {
        return mNotificationSensitivePages;
    }

    public void setNotificationSensitivePages(List<String> pages) {
        mNotificationSensitivePages = pages;
    }

    /**
     * Replaces the list reference; the previous list is neither cleared nor copied into.
     */
    public void setmSensitivePages(List<String> pages) {
        mSensitivePages = pages;
    }

    /**
     * Returns the same list object that setmSensitivePages stored, not a copy.
     */
    public List<String> getmSensitivePages() {
        return mSensitivePages;
    }

    /**
     * Its setter is setMiniGamesSensitivePages, not one of the same name; both use
     * mSliderGameSensitivePages.
     */
    public List<String> getSliderGameSensitivePages() {
        return mSliderGameSensitivePages;
    }

    /**
     * Writes the field that getSliderGameSensitivePages reads, so a search for
     * setSliderGameSensitivePages finds no setter.
     */
    public void setMiniGamesSensitivePages(List<String> pages) {
        mSliderGameSensitivePages = pages;
    }

    /**
     * Despite the parameter name, only geoBlockUrl changes and portalUrl keeps its value;
     * SiblingsConfig calls this with the redirectOnGeoBlock value.
     */
    public void setGeoBlockUrl(String portalUrl) {
        geoBlockUrl = portalUrl;
    }

    /**
     * Returns null until setGeoBlockUrl runs.
     */
    public String getGeoBlockUrl() {
        return geoBlockUrl;
    }

    public String getmTrackingPlaceholders() {
        return mTrackingPlaceholders;
    }

    /**
     * Stores the string as given; an empty string is kept rather than treated as unset.
     */
    public void setmTrackingPlaceholders(String placeholders) {
        this.mTrackingPlaceholders = placeholders;
    }

    /**
     * Returns 0 when no value has been set.
     */
    public int getTrackerDecideValue() {
        return trackerDecideValue;
    }

    /**
     * Any int, negatives included, is stored unchanged.
     */
    public void setTrackerDecideValue(int trackerDecideValue) {
        this.trackerDecideValue = trackerDecideValue;
    }

    public String getAuthadaConfigPath() {
        return authadaConfigPath;
    }

    /**
     * authadaConfigPath and authadaKYCPath are set separately; setting one leaves the other
     * untouched.
     */
    public void setAuthadaConfigPath(String authadaConfigPath) {
        this.authadaConfigPath = authadaConfigPath;
    }

    public String getAuthadaKYCPath() {
        return authadaKYCPath;
    }

    public void setAuthadaKYCPath(String authadaKYCPath) {
        this.authadaKYCPath = authadaKYCPath;
    }

    /**
     * Returns null until setIdnowKYCPath runs.
     */
    public String getIdnowKYCPath() {
        return idnowKYCPath;
    }

    /**
     * A plain write, with the visibility rule noted at the field.
     */
    public void setIdnowKYCPath(String idnowKYCPath) {
        this.idnowKYCPath = idnowKYCPath;
    }

    /**
     * Reads idnowAutoKycPath, whose field name spells the KYC part in a different case from the
     * accessor.
     */
    public String getIdnowAutoKYCPath() { return idnowAutoKycPath; };

    public void setIdnowAutoKYCPath(String idnowAutoKycPath) { this.idnowAutoKycPath = idnowAutoKycPath; };

    /**
     * The hash is held as a plain string; nothing here parses or compares it.
     */
    public String getAuthadaCertHash() {
        return authadaCertHash;
    }

    /**
     * Stores the string as given, so an empty or null value is kept as it is.
     */
    public void setAuthadaCertHash(String authadaCertHash) {
        this.authadaCertHash = authadaCertHash;
    }
}
