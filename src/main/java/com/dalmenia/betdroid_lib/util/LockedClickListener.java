/*
 * Base click listener that runs onClickAction only when ActivityHelper's global click lock is
 * free. It sets the lock first, so later clicks are logged and ignored; this class never clears
 * the lock.
 */
package com.dalmenia.betdroid_lib.util;

import android.view.View;

import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.common_lib.Logger;

public abstract class LockedClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!ActivityHelper.isClickLocked()) {
            Logger.i(Logger.Type.View, this.getClass().getSimpleName() + " onClick() called for View: " + v);
            ActivityHelper.setClickLocked();
            onClickAction(v);
        } else {
            Logger.e(Logger.Type.View, this.getClass().getSimpleName()
                    + " onClick() for View: " + v
                    + " can't be performed because of ActivityHelper.isClickLocked()");
        }
    }

    public abstract void onClickAction(View v);
}
