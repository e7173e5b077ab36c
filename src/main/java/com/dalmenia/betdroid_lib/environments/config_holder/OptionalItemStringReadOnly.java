package com.dalmenia.betdroid_lib.environments.config_holder;

/**
 * Read-only value of an item that can be switched on or off on the environment screen.
 */
public class OptionalItemStringReadOnly extends ItemStringReadOnly {
}
