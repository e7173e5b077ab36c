/*
 * Mutable set of the user's account fields with plain getters and setters. No setter checks,
 * converts or copies its value, so nulls and the caller's own Date and Balance objects are stored
 * as given, and any field never set keeps its default of null or false.
 */
package com.dalmenia.betdroid_lib.pos;

import java.util.Date;

/**
 * The logged-in user's account data, filled from the login answer or the web login message and
 * completed by PosManager.addAdditionalInfoToUserData.
 */
public class Userdata {
    private String userName;
    private String eMailAdress;
    private String nameIdentifier;
    /**
     * Boxed, so it stays null until setAccountId runs; the primitive flags below start false
     * instead.
     */
    private Integer accountId;
    /**
     * Kept by reference; getBalance hands back that same object, so changes to it are seen by
     * every holder of this user data.
     */
    private Balance balance;
    private String country;
    private String screenName;
    /**
     * java.util.Date is mutable and kept by reference, so a caller that changes the Date it passed
     * also changes the stored birth date; the same holds for registrationDate.
     */
    private Date dateOfBirth;
    private Date registrationDate;
    /**
     * Both bet protector flags start false and change only through their own setters.
     */
    private boolean betProtectorEnabled;
    private boolean betProtectorEnabledForFreeBet;
    /**
     * Two separate slider-game flags with their own setters, so setting one from the login answer
     * never overwrites the one from the closure details; each getter reports only its own flag.
     */
    private boolean sliderGameBlockedInLoginResponse;
    private boolean sliderGameBlockedInClosureDetails;
    /**
     * Null until setSMSNotificationData is called.
     */
    private SMSNotificationData smsNotificationData;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String geteMailAdress() {
        return eMailAdress;
    }

    public void seteMailAdress(String eMailAdress) {
        this.eMailAdress = eMailAdress;
    }

    public String getNameIdentifier() {
        return nameIdentifier;
    }

    public void setNameIdentifier(String nameIdentifier) {
        this.nameIdentifier = nameIdentifier;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setBetProtectorEnabled(boolean betProtectorEnabled) {
        this.betProtectorEnabled = betProtectorEnabled;
    }

    public void setBetProtectorEnabledForFreeBet(boolean betProtectorEnabledForFreeBet) {
        this.betProtectorEnabledForFreeBet = betProtectorEnabledForFreeBet;
    }

    public boolean isSliderGameBlockedInLoginResponse() {
        return sliderGameBlockedInLoginResponse;
    }

    public void setSliderGameBlockedInLoginResponse(boolean blocked) {
        this.sliderGameBlockedInLoginResponse = blocked;
    }

    public boolean isSliderGameBlockedInClosureDetails() {
        return sliderGameBlockedInClosureDetails;
    }

    public void setSliderGameBlockedInClosureDetails(boolean blocked) {
        this.sliderGameBlockedInClosureDetails = blocked;
    }

    public void setSMSNotificationData(SMSNotificationData smsNotificationData) {
        this.smsNotificationData = smsNotificationData;
    }
}
