package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.freebet.FreeBet;
import com.dalmenia.betdroid_lib.settings.UserSettings;

import java.util.List;

/**
 * Account data fetched once after login and merged into AuthorizeData by PosManager.
 */
public class PostLoginData {
    public boolean isBetProtectorEnabled;
    public boolean isBetProtectorEnabledForFreeBet;
    public UserSettings userSettings;
    public ConfigSettingsData configSettings;
    public boolean isAllowedEarlyPayout;
    public List<FreeBet> freeBetList;
    public List<TermsAndConditionData> termsAndConditions;
}
