package com.dalmenia.betdroid_lib.ui.activity;

import com.dalmenia.betdroid_lib.ui.fragment.AppMenuFragment;

/**
 * Opens and closes the left app menu.
 */
public interface MenuListener {

    void toggleAppMenu(boolean animate);

    /**
     * Toggles the menu, then runs the task.
     */
    void toggleAppMenu(AppMenuFragment.MenuActionTask task, boolean animate);
}
