package com.dalmenia.betdroid_lib.pos;

import java.util.HashMap;

/**
 * SiteCore texts of the dialogs shown before a permission request, keyed by text key.
 */
public class PrePromptDialogsContent {
    private final HashMap<String, String> parameters;

    PrePromptDialogsContent(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public HashMap<String, String> getParameters() {
        return parameters;
    }
}
