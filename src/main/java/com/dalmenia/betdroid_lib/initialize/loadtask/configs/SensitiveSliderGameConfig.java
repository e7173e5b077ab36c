package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.ArrayList;
import java.util.List;

/**
 * URLs (prefixes or patterns) of web pages on which the slider game must not be shown.
 */
public class SensitiveSliderGameConfig {
    private volatile List<String> fullUrls = new ArrayList<>();

    public List<String> getFullUrls() {
        return fullUrls;
    }
}
