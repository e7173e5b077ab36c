/*
 * Holds a bet search address, a betting API address and a list of addresses under posApiUrl; the
 * fields are plain, not volatile, so reads across threads need outside synchronization.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.ArrayList;

public class ServicesConfig {

    private String betSearchUrl;
    private String bettingApiUrl;
    private ArrayList<String> posApiUrl = new ArrayList<String>();

    public ServicesConfig() {
        posApiUrl = new ArrayList<String>();
    }

    public String getBetSearchUrl() {
        return betSearchUrl;
    }

    public void setBetSearchUrl(String betSearchUrl) {
        this.betSearchUrl = betSearchUrl;
    }

    public String getBettingApiUrl() {
        return bettingApiUrl;
    }

    public void setBettingApiUrl(String bettingApiUrl) {
        this.bettingApiUrl = bettingApiUrl;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds to it changes this config; it
     * starts empty and is null only after setPosApiUrl(null).
     */
    public ArrayList<String> getPosApiUrl() {
        return posApiUrl;
    }

    public void setPosApiUrl(ArrayList<String> posApiUrl) {
        this.posApiUrl = posApiUrl;
    }

}
