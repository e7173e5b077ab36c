package com.dalmenia.betdroid_lib.ui;

/**
 * Marks a class that fills a view holder from a model object. Binders keep no per-holder state,
 * so one binder serves every holder of its kind.
 */
public interface ViewBinder {
}
