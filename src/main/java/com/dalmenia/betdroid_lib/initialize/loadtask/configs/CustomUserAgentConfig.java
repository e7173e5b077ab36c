/*
 * Holds a user-agent override switch and its value in volatile fields; until they are set, the
 * switch is false and the value is null, and nothing checks that the two agree.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

public class CustomUserAgentConfig {

    private volatile boolean enableUserAgent;
    private volatile String userAgentValue;

    public boolean isEnableUserAgent() {
        return enableUserAgent;
    }

    public void setEnableUserAgent(boolean enableUserAgent) {
        this.enableUserAgent = enableUserAgent;
    }

    public String getUserAgentValue() {
        return userAgentValue;
    }

    public void setUserAgentValue(String userAgentValue) {
        this.userAgentValue = userAgentValue;
    }
}
