/*
 * Keeps all registered FontFitTextViews at one shared size. Each add or remove triggers
 * notifyObservers, which has every view recalculate its own size and then sends the smallest
 * result to every listener. Each view can be registered only once.
 */
package com.dalmenia.betdroid_lib.ui.view;

import java.util.HashMap;
import java.util.Map;

/**
 * Is intended for correct calculation and setting of sizes of texts.
 */
public class TextAutoSizeManager extends TextSizeManager {

	private Map<FontFitTextView, onTextSizeChangeListener> observers = new HashMap<>();

	@Override
	public boolean addObserver(FontFitTextView fontFitTextView, onTextSizeChangeListener observer) {
		// A duplicate registration keeps the first listener but still triggers a recalculation.
		boolean result = !observers.containsKey(fontFitTextView);
		if (result) {
			observers.put(fontFitTextView, observer);
		}
		notifyObservers(fontFitTextView);
		return result;
	}

	@Override
	public boolean removeObserver(FontFitTextView fontFitTextView) {
		boolean result = observers.containsKey(fontFitTextView);
		if (result) {
			observers.remove(fontFitTextView);
		}
		// Passing null skips the membership check, since the removed view is no longer registered.
		notifyObservers(null);
		return result;
	}

	@Override
	public void notifyObservers(final FontFitTextView fontFitTextView) {
		if ((fontFitTextView != null) && !observers.containsKey(fontFitTextView)) {
			// Notifying for a view that is not registered is treated as a caller error.
			throw new IllegalStateException();
		}

		if (observers.isEmpty()) {
			return;
		}

		// With recalculated sizes 14, 12 and 16, every listener receives 12.
		float minTextSize = Float.POSITIVE_INFINITY;

		for (Map.Entry<FontFitTextView, onTextSizeChangeListener> entry : observers.entrySet()) {
			entry.getKey().recalcTextSize();
			minTextSize = Math.min(minTextSize, entry.getKey().getTextSize());
		}

		for (Map.Entry<FontFitTextView, onTextSizeChangeListener> entry : observers.entrySet()) {
			entry.getValue().onTextSizeChange(minTextSize);
		}

	}
}
