package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.List;

/**
 * URLs the web app must not open inside the app; null until the config sets them.
 */
public class VanillablockeddataConfig {
    private volatile List<String> vanillaAppBlockedUrls;

    public List<String> getVanillaAppBlockedUrls() {
        return vanillaAppBlockedUrls;
    }
}
