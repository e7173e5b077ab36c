/*
 * A mutable holder of user-related values: names, user data, session, free bets, live alert
 * subscriptions, settings, configuration and a terms list. It has only a default constructor and
 * paired getters and setters, with no validation or logic. Each field stays null until its setter
 * is called.
 */
package com.dalmenia.betdroid_lib.login;

import com.dalmenia.betdroid_lib.freebet.FreeBet;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams;
import com.dalmenia.betdroid_lib.pos.ConfigSettingsData;
import com.dalmenia.betdroid_lib.pos.TermsAndConditionData;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.settings.UserSettings;

import java.util.List;

/**
 * No field is checked or defaulted, so readers must handle null for any value a producer never
 * set.
 */
public class AuthorizeData {
    private String userName;

    private Userdata userData;

    private PosSession posSession;

    /**
     * Stored by reference. A caller that changes the returned list changes what later readers of
     * this holder see.
     */
    private List<FreeBet> freeBetList;

    private String screenName;

    private String nameIdentifier;

    private String language;

    /**
     * Shares the list passed to the setter, so edits made by the caller after setting are visible
     * through the getter.
     */
    private List<LiveAlertSubscriptionParams> liveAlertSubscriptionData;

    private UserSettings userSettings;

    private ConfigSettingsData configSettings;

    /**
     * Like the other lists, this is kept as given rather than copied, and may be null or empty.
     */
    private List<TermsAndConditionData> tacList;

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }

    public ConfigSettingsData getConfigSettings() {
        return configSettings;
    }

    public void setConfigSettings(ConfigSettingsData configSettings) {
        this.configSettings = configSettings;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Userdata getUserData() {
        return userData;
    }

    public void setUserData(Userdata userData) {
        this.userData = userData;
    }

    public PosSession getPosSession() {
        return posSession;
    }

    public void setPosSession(PosSession posSession) {
        this.posSession = posSession;
    }

    public List<FreeBet> getFreeBetList() {
        return freeBetList;
    }

    public void setFreeBetList(List<FreeBet> freeBetList) {
        this.freeBetList = freeBetList;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getNameIdentifier() {
        return nameIdentifier;
    }

    public void setNameIdentifier(String nameIdentifier) {
        this.nameIdentifier = nameIdentifier;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<LiveAlertSubscriptionParams> getLiveAlertSubscriptionData() {
        return liveAlertSubscriptionData;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setLiveAlertSubscriptionData(List<LiveAlertSubscriptionParams> liveAlertSubscriptionData) {
        this.liveAlertSubscriptionData = liveAlertSubscriptionData;
    }

    public List<TermsAndConditionData> getTacList() {
        return tacList;
    }

    public void setTacList(List<TermsAndConditionData> tacList) {
        this.tacList = tacList;
    }
}
