package com.dalmenia.betdroid_lib.deeplinking.actions;

import android.app.Activity;

/**
 * A deep link that names no known action: it does nothing, and the deep-link screen closes.
 */
/*package */ class UnknownAction extends AbstractAction
{
    UnknownAction() {
        super(null);
    }

    @Override
    public void runExternalDeeplink(Activity activity) {
    }

    @Override
    public boolean waitConfigLoading() {
        return false;
    }
}
