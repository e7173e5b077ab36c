package com.dalmenia.betdroid_lib.util;

import android.content.Intent;

import com.dalmenia.common_lib.Logger;

/**
 * Sees every activity result of the app's activities before they dispatch it to their fragments.
 */
public final class ActivityResultHelper {

    private static final String TAG = "ActivityResultHelper";

    private ActivityResultHelper() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode
                + ", data=" + data);
    }
}
