/*
 * Shows a reminder over and over on a timer. The constructor subscribes a callback to an
 * IntervalTimer with the value from getInterval and starts it. Each time the timer fires, show
 * pauses the timer and opens either an InfoDialogFragment built from Dialogs.REMINDER or a plain
 * layout-based Dialog. The timer is resumed only when that dialog is dismissed or cleared by
 * resetDialog. fragmentDialog and prefsDialog hold whichever dialog is open, and isStarted mirrors
 * the timer's running state.
 */
package com.dalmenia.betdroid_lib.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.AbstractActivity;
import com.dalmenia.betdroid_lib.ui.fragment.InfoDialogFragment;
import com.dalmenia.betdroid_lib.util.IntervalTimer;

public class ReminderDialog {

    /**
     * Fires on each timer interval; show pauses the timer before opening a dialog.
     */
    private final IntervalTimer.Callback callback = new IntervalTimer.Callback() {
        @Override
        public void actionPerformed() {
            show();
        }
    };

    private int interval;
    private IntervalTimer timer;
    private InfoDialogFragment fragmentDialog;
    private Dialog prefsDialog;
    /**
     * Guards pause and resume so that repeated calls to either only touch the timer when the state
     * actually changes.
     */
    private boolean isStarted;

    public ReminderDialog() {
        interval = getInterval();
        timer = new IntervalTimer();
        timer.subscribe(interval, callback);
        // The timer starts as soon as the object is constructed.
        resume();
    }

    public void resume() {
        if (!isStarted) {
            timer.resume();
            isStarted = true;
        }
    }

    public void pause() {
        if (isStarted) {
            timer.pause();
            isStarted = false;
        }
    }

    /**
     * Each branch dismisses its dialog and resumes the timer. Because resume is guarded by
     * isStarted, the timer is resumed only once even if both dialogs were set.
     */
    public void resetDialog() {
        if (fragmentDialog != null) {
            fragmentDialog.dismiss();
            fragmentDialog = null;

            resume();
        }

        if (prefsDialog != null) {
            prefsDialog.dismiss();
            prefsDialog = null;

            resume();
        }
    }

    public void show() {
        pause();

        Activity currentActivity = AppHelper.getInstance().getCurrentActivity();
        // The fragment path is used only for AbstractActivity, because that is the type cast to
        // reach getSupportFragmentManager. Any other activity gets the plain Dialog.
        if (!(currentActivity instanceof AbstractActivity)) {
            showPrefsDialog(currentActivity);
        } else {
            showFragmentDialog(currentActivity);
        }
    }

    private void showFragmentDialog(Activity currentActivity) {
        fragmentDialog = InfoDialogFragment.newInstance(currentActivity.getResources(),
                Dialogs.REMINDER,
                new InfoDialogFragment.OnDismissInfoListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The reference is cleared on dismissal so that a later resetDialog does
                        // not dismiss a fragment that has already closed.
                        fragmentDialog = null;

                        resume();
                    }
                });

        fragmentDialog.show(((AbstractActivity) currentActivity).getSupportFragmentManager(), "current_dialog_fragment");
    }

    private void showPrefsDialog(Activity currentActivity) {
        prefsDialog = new Dialog(currentActivity);
        prefsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        prefsDialog.setContentView(R.layout.prefs_reminder_dialog);
        // Not cancelable, so the OK button is the only user path that closes this dialog and
        // restarts the timer.
        prefsDialog.setCancelable(false);

        Button buttonOk = (Button) prefsDialog.findViewById(R.id.dialog_button_ok);
        InstrumentationCallbacks.setOnClickListenerCalled(buttonOk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsDialog.dismiss();
                resume();
                prefsDialog = null;
            }
        });

        prefsDialog.show();
    }

    // One hour in milliseconds.
    private int getInterval() {
        return 3600000;
    }
}
