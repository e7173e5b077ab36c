package com.dalmenia.betdroid_lib.initialize;

/**
 * Result of comparing the installed version code with the versions the remote config names.
 */
public enum UpdateStatus {
    not_required, optional, required, applicationRetired, ignore
}
