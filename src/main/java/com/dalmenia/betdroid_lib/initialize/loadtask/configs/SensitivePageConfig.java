package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.ArrayList;
import java.util.List;

/**
 * URLs (prefixes or patterns) of web pages on which notifications must not be shown.
 */
public class SensitivePageConfig {
    private volatile List<String> fullUrls = new ArrayList<>();

    public List<String> getFullUrls() {
        return fullUrls;
    }
}
