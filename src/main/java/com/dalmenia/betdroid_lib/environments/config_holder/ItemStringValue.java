package com.dalmenia.betdroid_lib.environments.config_holder;

import androidx.annotation.NonNull;

/**
 * Editable string value. Created through Class.newInstance, so it keeps a public no-arg
 * constructor. A null value is stored as "".
 */
public class ItemStringValue implements ItemValue {
    private String value = "";

    @NonNull
    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = (value == null) ? "" : value;
    }
}
