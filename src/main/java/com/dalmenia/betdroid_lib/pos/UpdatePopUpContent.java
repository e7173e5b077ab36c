package com.dalmenia.betdroid_lib.pos;

import java.util.HashMap;

/**
 * SiteCore texts of the app-update pop-up, keyed by text key.
 */
public class UpdatePopUpContent {
    private final HashMap<String, String> parameters;

    UpdatePopUpContent(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public HashMap<String, String> getParameters() {
        return parameters;
    }
}
