package com.dalmenia.betdroid_lib.environments.config_holder;

import androidx.annotation.NonNull;

/**
 * A value held by an item of a config holder, always readable as a string.
 */
public interface ItemValue {
    @NonNull
    String getValue();
}
