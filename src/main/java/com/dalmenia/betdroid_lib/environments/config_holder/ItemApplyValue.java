package com.dalmenia.betdroid_lib.environments.config_holder;

/**
 * String value with a target: apply writes the current value to wherever the subclass points.
 */
public class ItemApplyValue extends ItemStringValue {

    public void apply() {
    }
}
