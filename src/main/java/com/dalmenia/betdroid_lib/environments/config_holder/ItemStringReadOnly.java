package com.dalmenia.betdroid_lib.environments.config_holder;

import androidx.annotation.NonNull;

/**
 * Read-only string value. Subclasses override getValue to read a live source; this default
 * instance (created by Class.newInstance for empty holders) reads "".
 */
public class ItemStringReadOnly implements ItemValue {

    @NonNull
    @Override
    public String getValue() {
        return "";
    }
}
