package com.dalmenia.betdroid_lib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.bonuses.MyBonuses;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.PortalPageStarter;

/**
 * The start-up bonus notice: tells how many bonus offers wait and leads to the My Bonuses page.
 */
public final class BonusDialogBuilder {

    public interface OnDialogCloseListener {
        void onDialogClosed();
    }

    private BonusDialogBuilder() {
    }

    public static Dialog build(final Activity activity, final OnDialogCloseListener listener) {
        MyBonuses bonuses = BetdroidApplication.instance().getMyBonuses();
        int count = bonuses != null ? bonuses.getCount() : 0;
        String message = LocaleHelper.getString(activity, R.string.bonus_dialog_message, new String[]{String.valueOf(count)});
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(LocaleHelper.getString(activity, R.string.alert_dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PortalPageStarter.myBonuses(activity);
                    }
                })
                .setNegativeButton(LocaleHelper.getString(activity, R.string.alert_dialog_button_later), null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDialogClosed();
            }
        });
        return dialog;
    }
}
