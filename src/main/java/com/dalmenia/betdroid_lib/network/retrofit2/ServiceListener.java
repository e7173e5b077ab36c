package com.dalmenia.betdroid_lib.network.retrofit2;

/**
 * Common type of the listeners a ServiceImpl reports to; each call casts it to the listener type
 * it needs.
 */
public interface ServiceListener {
}
