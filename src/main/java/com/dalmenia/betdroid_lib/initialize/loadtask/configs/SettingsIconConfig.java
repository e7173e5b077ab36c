package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.ArrayList;

/**
 * Gate of the environment screen icon: shown only when enabled and the device's local IP is one
 * of ipAddress.
 */
public class SettingsIconConfig {
    private volatile boolean displaySettingsIcon;
    private volatile ArrayList<String> ipAddress;

    public boolean isDisplaySettingsIcon() {
        return displaySettingsIcon;
    }

    public ArrayList<String> getIpAddress() {
        return ipAddress;
    }
}
