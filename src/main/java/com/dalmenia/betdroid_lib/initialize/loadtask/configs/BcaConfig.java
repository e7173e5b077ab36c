/*
 * Holds the BCA switches and base URL in volatile fields, so a value written on one thread is seen
 * by readers on others; baseUrl starts as an empty string and both switches start false.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.search.Event;

public class BcaConfig {
    private volatile boolean isEnabledForBetslip;

    private volatile boolean isEnabledForEventDetails;

    private volatile String baseUrl = "";

    public BcaConfig() {}

    public boolean isEnabledForBetslip() {
        return isEnabledForBetslip;
    }

    public void setEnabledForBetslip(boolean enabledForBetslip) {
        isEnabledForBetslip = enabledForBetslip;
    }

    public boolean isEnabledForEventDetails() {
        return isEnabledForEventDetails;
    }

    public void setEnabledForEventDetails(boolean enabledForEventDetails) {
        isEnabledForEventDetails = enabledForEventDetails;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Static, so it ignores any config instance; a null event or a null sport id is accepted
     * without error and gives the same answer.
     */
    public static boolean isBcaUpdatesAllowedForEvent(Event event) {
        if (event != null && event.getSportId() != null) {
            event.getSportId().intValue();
        }

        // BCA updates are currently not allowed for any sport
        return false;
    }
}
