/*
 * Tracks whether the panel is open, brackets each opening and closing with the state listener's
 * callbacks, and sends taps on panel entries to the listeners registered for the mode of the
 * latest show. show opens or updates the panel, and close clears it.
 */
package com.dalmenia.betdroid_lib.ui.navigation;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.ui.lobby.ExpandedNavigationPanel;
import com.dalmenia.betdroid_lib.util.FontIconSelector;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the expanded navigation panel: shows the breadcrumb of the current content (or a menu of
 * entries) and hands a tapped entry to the listeners of the current mode.
 */
public class ENPController {

    public enum Mode {
        BREADCRUMB, MENU
    }

    public interface StateChangeListener {
        void onStartOpening();

        void onEndOpening();

        void onStartClosing();

        void onEndClosing();
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull ContentDescription description);
    }

    private final ExpandedNavigationPanel mPanel;
    /**
     * The constructor puts a list under every Mode, so get(mode) here and in the click handler
     * never returns null.
     */
    private final Map<Mode, List<OnItemClickListener>> mContentListeners = new EnumMap<>(Mode.class);
    private StateChangeListener mStateChangeListener;
    private Mode mMode = Mode.BREADCRUMB;
    private ContentDescription[] mItems = new ContentDescription[0];
    private boolean mOpened;

    public ENPController(ExpandedNavigationPanel panel) {
        mPanel = panel;
        for (Mode mode : Mode.values()) {
            mContentListeners.put(mode, new ArrayList<OnItemClickListener>());
        }
    }

    public void setStateChangeListener(StateChangeListener listener) {
        mStateChangeListener = listener;
    }

    public void addContentListener(Mode mode, OnItemClickListener listener) {
        if (listener != null && !mContentListeners.get(mode).contains(listener)) {
            mContentListeners.get(mode).add(listener);
        }
    }

    /**
     * Shows the entries with the one at selectedIdx highlighted. A single entry needs no panel,
     * so one or none closes it.
     */
    public void show(Mode mode, @NonNull ContentDescription[] items, int selectedIdx) {
        mMode = mode;
        // Mode and items are stored even when the panel then closes.
        mItems = items;
        if (items.length < 2) {
            close();
            return;
        }
        // Opening callbacks fire only on the change from closed to open; showing while already
        // open just replaces the entries.
        boolean opening = !mOpened;
        if (opening) {
            if (mStateChangeListener != null) {
                mStateChangeListener.onStartOpening();
            }
            mPanel.disclose();
            mOpened = true;
        }
        mPanel.updateItems(items, FontIconSelector.getUsedTypeface(mPanel.getContext()), selectedIdx, opening);
        // The listener reads mMode and mItems when the tap happens, so it always acts on the
        // latest show.
        mPanel.setOnItemsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view's position in the container indexes mItems: the third child maps
                // to mItems[2], and out-of-range positions are ignored.
                int index = mPanel.getItemsContainer().indexOfChild(v);
                if (index >= 0 && index < mItems.length) {
                    // Iterating over a copy lets a listener add listeners during the dispatch.
                    for (OnItemClickListener listener : new ArrayList<>(mContentListeners.get(mMode))) {
                        listener.onItemClick(mItems[index]);
                    }
                }
            }
        });
        mPanel.scrollToEnd();
        if (opening && mStateChangeListener != null) {
            mStateChangeListener.onEndOpening();
        }
    }

    public void close() {
        // Closing when already closed does nothing and fires no callbacks.
        if (!mOpened) {
            return;
        }
        if (mStateChangeListener != null) {
            mStateChangeListener.onStartClosing();
        }
        mPanel.clearPanel();
        mOpened = false;
        if (mStateChangeListener != null) {
            mStateChangeListener.onEndClosing();
        }
    }
}
