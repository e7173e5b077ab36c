package com.dalmenia.betdroid_lib.gcm;

import android.content.Context;
import android.os.Bundle;

/**
 * One kind of push message. Every handler sees every message and acts only on its own keys.
 */
public interface GcmMessageHandler {

    void handleMessage(Context context, Bundle bundle);
}
