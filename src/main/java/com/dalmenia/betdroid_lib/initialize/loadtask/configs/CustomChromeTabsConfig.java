/*
 * Holds a list of absolute URLs; it is null until set, and the getter returns the same list object
 * that was stored.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.ArrayList;

public class CustomChromeTabsConfig {

    private ArrayList<String> absoluteUrls;

    public void setAbsoluteUrls(ArrayList<String> absoluteUrls) {
        this.absoluteUrls = absoluteUrls;
    }

    public ArrayList<String> getAbsoluteUrls() {
        return absoluteUrls;
    }


}
