package com.dalmenia.betdroid_lib.environments.config_holder;

import androidx.annotation.NonNull;

public class TaggedItem {
    private String tag = "";// Item name that can be used for deserialisation
    @NonNull
    public String getTag() {
        return tag;
    }
    /**
     * Package-private so only this package renames tags. The tag is a map key and an XML element
     * name.
     */
    void setTag(@NonNull String tag) {
        this.tag = tag;
    }
}
