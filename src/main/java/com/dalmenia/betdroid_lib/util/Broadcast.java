package com.dalmenia.betdroid_lib.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * App-internal broadcasts over LocalBroadcastManager.
 */
public final class Broadcast {

    /**
     * Extra holding the CharSequence[] arguments of an event.
     */
    public static final String EXTRA_ARGUMENTS = "broadcast_arguments";

    public enum Event {
        /** Arguments: the formatted amount, then the currency. */
        MY_BALANCE_UPDATED("com.dalmenia.betdroid_lib.MY_BALANCE_UPDATED");

        public final String mAction;

        Event(String action) {
            mAction = action;
        }
    }

    private Broadcast() {
    }

    public static void sendBroadcast(Context context, Event event, CharSequence[] arguments) {
        Intent intent = new Intent(event.mAction);
        intent.putExtra(EXTRA_ARGUMENTS, arguments);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
