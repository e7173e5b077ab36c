/*
 * Builds a three-button dialog and routes each answer to its own path. Like tracks the event,
 * marks the rating as given and opens the store. Dislike tracks the event and opens a mail
 * composer to the feedback address from AppConfig. Later, back press and a touch outside all go
 * through onClose, which tracks a close and raises the cancel count.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeedbackConfig;
import com.dalmenia.betdroid_lib.tracking.GTMTracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.common_lib.Logger;

import java.util.List;

/**
 * Asks whether the user likes the app: yes leads to the store page, no to a feedback mail to the
 * configured address, later counts a cancel.
 */
public class RateTheAppDialogFragment extends AbstractDialogFragment {

    /**
     * Takes no arguments, because the dialog reads everything it needs from the activity and
     * AppConfig when it is built.
     */
    public static RateTheAppDialogFragment getInstance() {
        return new RateTheAppDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // This one activity reference is captured by all three button listeners, so they all use
        // the activity the dialog was built for.
        final Context context = getActivity();
        return new AlertDialog.Builder(context)
                .setTitle(LocaleHelper.getString(context, R.string.rate_the_app_title))
                .setMessage(LocaleHelper.getString(context, R.string.rate_the_app_message))
                .setPositiveButton(LocaleHelper.getString(context, R.string.rate_the_app_like), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GTMTracker.getInstance(context).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppLike);
                        // Only the like path sets the rating flag; dislike and later leave it
                        // unchanged.
                        Prefs.setRatingGiven(context, true);
                        ActivityHelper.openPlayStore();
                    }
                })
                .setNegativeButton(LocaleHelper.getString(context, R.string.rate_the_app_dislike), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GTMTracker.getInstance(context).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppDisLike);
                        // Dislike neither sets the rating flag nor counts a cancel; the feedback
                        // mail is its only follow-up.
                        sendFeedback(context);
                    }
                })
                .setNeutralButton(LocaleHelper.getString(context, R.string.alert_dialog_button_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button click dismisses the dialog rather than cancelling it, so
                        // onCancel does not also run and the close is counted once.
                        onClose(context);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // This covers back press and a touch outside, which cancel the dialog instead of clicking
        // a button.
        onClose(getActivity());
    }

    private void onClose(Context context) {
        GTMTracker.getInstance(context).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppClose);
        Prefs.incrementCancelCount(context, false);
    }

    /**
     * Opens a mail to the feedback address of the config, with its CC addresses.
     */
    private void sendFeedback(Context context) {
        FeedbackConfig config = AppConfig.instance().getFeedbackConfig();
        // With no feedback address nothing opens and Submit is not tracked, so only the dislike
        // event remains.
        if (StringHelper.isEmptyString(config.getFeedbackEmail())) {
            return;
        }
        // ACTION_SENDTO with a mailto URI resolves only to mail apps, and the address is carried
        // in the URI itself.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + config.getFeedbackEmail()));
        List<String> cc = config.getFeedbackCCEmails();
        // A null or empty CC list adds no extra; EXTRA_CC must be a String array, hence the
        // conversion.
        if (cc != null && !cc.isEmpty()) {
            intent.putExtra(Intent.EXTRA_CC, cc.toArray(new String[0]));
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, LocaleHelper.getString(context, R.string.rate_the_app_title));
        try {
            context.startActivity(intent);
            // Submit is tracked once a mail app has been started, not when the mail is actually
            // sent.
            GTMTracker.getInstance(context).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppSubmit);
        } catch (ActivityNotFoundException e) {
            // When no app handles mailto, the failure is only logged and the user sees nothing.
            Logger.e("RateApp", "no mail app: " + e.getMessage());
        }
    }
}
