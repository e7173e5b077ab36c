package com.dalmenia.betdroid_lib.util;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Shows a dialog and reports its dismissal to the given listener.
 */
public final class FontFix {

    private FontFix() {
    }

    public static void showDialog(Dialog dialog, DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }
}
