package com.dalmenia.slidergamelib;

/**
 * Supplied by the app: whether slider games may be offered at all (settings and config).
 */
public interface SliderGameAvailability {

    boolean isAvailable();
}
