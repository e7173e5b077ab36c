/*
 * Keeps the feedback and rate-app settings: on/off flags, recipient addresses, copy lists, a
 * cancel limit and a list of RateAppFeedbackConfig entries. Most setters store their argument as
 * is. setCfg instead takes JSON text and parses it with Gson, so the list is written as a string
 * and read back in parsed form.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.RateAppFeedbackConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeedbackConfig {

    private volatile boolean enable;
    private volatile boolean enableRateAppMenuItem;
    private volatile String feedbackEmail;
    /**
     * Null until setCfg parses a value into it.
     */
    private volatile ArrayList<RateAppFeedbackConfig> cfg;
    /**
     * Starts at 0 and is stored as given, with no range check.
     */
    private volatile int maxCancelCount;
    private ArrayList<String> feedbackCCEmails;
    private ArrayList<String> feedbackCCEmailsPositive;
    private volatile String feedbackEmailPositive;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableRateAppMenuItem() {
        return enableRateAppMenuItem;
    }

    public void setEnableRateAppMenuItem(boolean enableRateAppMenuItem) {
        this.enableRateAppMenuItem = enableRateAppMenuItem;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public void setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
    }

    public ArrayList<RateAppFeedbackConfig> getCfg() {
        return cfg;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime. With a bare List
     * class, Gson would not know to build RateAppFeedbackConfig objects and would fill the list
     * with maps instead. A null argument leaves cfg null. Malformed JSON makes Gson throw before
     * the assignment, so the previous list stays in place.
     */
    public void setCfg(String cfg) {
        Gson gson = new Gson();
        Type collectionType = new TypeToken<List<RateAppFeedbackConfig>>() {
        }.getType();
        this.cfg = gson.fromJson(cfg, collectionType);
    }

    public int getMaxCancelCount() {
        return maxCancelCount;
    }

    public void setMaxCancelCount(int maxCancelCount) {
        this.maxCancelCount = maxCancelCount;
    }

    public void setFeedbackCCEmails(ArrayList<String> emails) {
        this.feedbackCCEmails = emails;
    }

    public ArrayList<String> getFeedbackCCEmails() {
        return feedbackCCEmails;
    }

    public String getFeedbackEmailPositive() {
        return feedbackEmailPositive;
    }

    public void setFeedbackEmailPositive(String feedbackEmailPositive) {
        this.feedbackEmailPositive = feedbackEmailPositive;
    }

    public ArrayList<String> getFeedbackCCEmailsPositive() {
        return feedbackCCEmailsPositive;
    }

    public void setFeedbackCCEmailsPositive(ArrayList<String> feedbackCCEmailsPositive) {
        this.feedbackCCEmailsPositive = feedbackCCEmailsPositive;
    }
}
