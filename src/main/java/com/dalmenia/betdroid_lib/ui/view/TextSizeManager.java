package com.dalmenia.betdroid_lib.ui.view;

/**
 * Keeps the text size of a group of FontFitTextViews in step.
 */
public abstract class TextSizeManager {

	public interface onTextSizeChangeListener {
		void onTextSizeChange(float newSize);
	}

	/**
	 * @return false when the view was already observed
	 */
	public abstract boolean addObserver(FontFitTextView fontFitTextView, onTextSizeChangeListener observer);

	/**
	 * @return false when the view was not observed
	 */
	public abstract boolean removeObserver(FontFitTextView fontFitTextView);

	/**
	 * Recalculates the group's size after the text of the given view (or, for null, of any view)
	 * changed.
	 */
	public abstract void notifyObservers(FontFitTextView fontFitTextView);
}
