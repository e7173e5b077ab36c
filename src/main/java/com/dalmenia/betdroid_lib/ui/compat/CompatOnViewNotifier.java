package com.dalmenia.betdroid_lib.ui.compat;

import java.util.HashSet;
import java.util.Set;

/**
 * Dispatches layout and size change notifications of a {@link com.dalmenia.betdroid_lib.ui.compat.Compat.CompatView} to the registered listeners.
 */
public class CompatOnViewNotifier {

    /**
     * Both sets stay null until the first add, so every reader checks for null. A HashSet drops
     * duplicates by equals and gives no dispatch order.
     */
    private Set<Compat.OnLayoutListener> mOnLayoutListeners;
    private Set<Compat.OnSizeChangedListener> mLayoutListeners;
   
    public CompatOnViewNotifier() {
    }

    /**
     * Notify each registered layout listener.
     *
     * @param changed - this is a new size or position for this view
     * @param left - left position
     * @param top - top position
     * @param right - right position
     * @param bottom - bottom position
     */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mOnLayoutListeners != null) {
            // Listeners must not add or remove layout listeners inside this callback, or the set
            // iterator throws ConcurrentModificationException.
            for (Compat.OnLayoutListener listener : mOnLayoutListeners) {
                listener.onLayout(changed, left, top, right, bottom);
            }
        }
    }

    /**
     * Adds the specified listener to the list, if not already present.
     *
     * @param listener - that to be added
     * @return {@code true} if the specified {@link Compat.OnLayoutListener} is added to the list.
     */
    public boolean addOnLayoutListener(Compat.OnLayoutListener listener) {
        if (mOnLayoutListeners == null) {
            mOnLayoutListeners = new HashSet<Compat.OnLayoutListener>();
        }

        // Returns false for null or for a listener already present. The set is created even when
        // the listener is null.
        return listener != null && !mOnLayoutListeners.contains(listener) ? mOnLayoutListeners.add(listener) : false;
    }

    /**
     * Removes the specified listener from the list, if present.
     *
     * @param listener - that to be remove
     * @return {@code true} if the specified {@link Compat.OnLayoutListener} is removed from the list.
     */
    public boolean removeOnLayoutListener(Compat.OnLayoutListener listener) {
        // Returns false when nothing was ever added, the listener is null, or it is absent.
        return mOnLayoutListeners != null && listener != null && mOnLayoutListeners.contains(listener) ? mOnLayoutListeners.remove(listener) : false;
    }

    /**
     * Removes all listeners from the list, if present.
     *
     * @return {@code true} if any of {@link Compat.OnLayoutListener} listeners is removed.
     */
    public boolean removeAllOnLayoutListeners() {
        // Returns true only if at least one listener was removed. The set is emptied but not set
        // back to null.
        if (mOnLayoutListeners != null && !mOnLayoutListeners.isEmpty()) {
            mOnLayoutListeners.clear();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Notify each registered size change listener.
     *
     * @param w   - Current width of this view.
     * @param h   - Current height of this view.
     * @param oldw - Old width of this view.
     * @param oldh - Old height of this view.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mLayoutListeners != null) {
            // Same rule as onLayout: changing the size listener set during this loop throws
            // ConcurrentModificationException.
            for (Compat.OnSizeChangedListener mListeners : mLayoutListeners) {
                mListeners.onSizeChanged(w, h, oldw, oldh);
            }
        }
    }

    /**
     * Adds the specified listener to the list, if not already present.
     *
     * @param listener - that to be added
     * @return {@code true} if the specified {@link Compat.OnSizeChangedListener} is added to the list.
     */
    public boolean addOnSizeChangedListener(Compat.OnSizeChangedListener listener) {
        if (mLayoutListeners == null) {
            mLayoutListeners = new HashSet<Compat.OnSizeChangedListener>();
        }

        // Returns false for null or for a listener already present, and creates the set even for
        // null.
        return listener != null && !mLayoutListeners.contains(listener) ? mLayoutListeners.add(listener) : false;
    }

    /**
     * Removes the specified listener from the list, if present.
     *
     * @param listener - that to be remove
     * @return {@code true} if the specified {@link Compat.OnSizeChangedListener} is removed from the list.
     */
    public boolean removeOnSizeChangedListener(Compat.OnSizeChangedListener listener) {
        // Returns false when the set is null, the listener is null, or it is absent.
        return mLayoutListeners != null && listener != null && mLayoutListeners.contains(listener) ? mLayoutListeners.remove(listener) : false;
    }

    /**
     * Removes all listeners from the list, if present.
     *
     * @return {@code true} if any of {@link Compat.OnSizeChangedListener} listeners is removed.
     */
    public boolean removeAllOnSizeChangedListeners() {
        if (mLayoutListeners != null && !mLayoutListeners.isEmpty()) {
            mLayoutListeners.clear();
            return true;
        } else {
            return false;
        }
    }

}
