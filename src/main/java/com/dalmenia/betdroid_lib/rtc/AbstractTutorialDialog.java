package com.dalmenia.betdroid_lib.rtc;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Base dialog that shows Real Time Communication.
 */
abstract class AbstractTutorialDialog extends AbstractCommunicatorDialog {
    private static final long INACTION_TIME = 500;

    /**
     * Notifies the listener only if the dialog is still visible and resumed; if resumed but hidden
     * it cancels; if not resumed it does nothing.
     */
    private final Runnable mOpenTask = new Runnable() {
        @Override
        public void run() {
            if(isVisible() && isResumed()) {
                getCommunicationListener().onShow(mHomeActivity, AbstractTutorialDialog.this);
            } else if(isResumed()) {
                cancel();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // We may listen user interaction.
        setCancelable(true);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Notify the RTC listener after a short delay instead of immediately.
        mHomeActivity.getTaskHandler().postDelayed(mOpenTask, INACTION_TIME);
    }

    @Override
    void open() {
        // Disable dialog cancellation once opened.
        setCancelable(false);

        super.open();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Drops a pending mOpenTask so it cannot run after the dialog has stopped.
        mHomeActivity.getTaskHandler().removeCallbacks(mOpenTask);
    }
}
