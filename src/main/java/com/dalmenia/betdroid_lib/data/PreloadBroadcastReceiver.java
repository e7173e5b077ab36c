/*
 * Counts each broadcast delivered to it and ignores the intent's contents. The atomic counter lets
 * getCountOfReceivedItents be read from a thread other than the one delivering broadcasts.
 */
package com.dalmenia.betdroid_lib.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

public class PreloadBroadcastReceiver extends BroadcastReceiver{

    private final AtomicInteger receivedIntentsCount = new AtomicInteger(0);

    @Override
    public void onReceive(Context context, Intent intent) {
        receivedIntentsCount.incrementAndGet();
    }

    public int getCountOfReceivedItents() {
        return receivedIntentsCount.get();
    }
}
