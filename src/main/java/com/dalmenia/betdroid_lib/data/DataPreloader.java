/*
 * Process-wide singleton that tells listeners, through a local broadcast, when a first-data
 * preload round has finished. startPreloadFirstData raises the preload flag and starts a worker
 * thread. That thread posts back to the main looper, which clears the flag and sends the
 * FIRST_DATA_PRELOADED intent. Listeners either register with registerReceiverFirstDataPreloaded
 * before the round starts or poll isPreloadData. The flag is written only on the main thread,
 * matching the @MainThread reader.
 */
package com.dalmenia.betdroid_lib.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.annotation.MainThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;

public class DataPreloader {

    private Context context;
    /**
     * Starts true, so isPreloadData reports a preload in progress even before
     * startPreloadFirstData has ever been called.
     */
    private boolean mIsPreloadData = true;

    private static final Object mLock = new Object();
    private static DataPreloader mInstance;

    private static final String FIRST_DATA_PRELOADED = "first_data_preloaded";

    /**
     * Creation is guarded by mLock, so concurrent first calls still build only one instance. Only
     * the application context is stored, so no activity context is held by the static.
     */
    public static DataPreloader getInstance(Context context) {
        synchronized (mLock) {
            if(mInstance == null) {
                mInstance = new DataPreloader(context.getApplicationContext());
            }
            return mInstance;
        }
    }

    private DataPreloader(Context context) {
        this.context = context.getApplicationContext();
    }

    @MainThread
    public boolean isPreloadData() {
        return mIsPreloadData;
    }
    @MainThread
    public void startPreloadFirstData() {

        // Picks the last description of the saved chain; when the chain is null or has no entries,
        // the lobby carousel's description is used instead.
        ContentDescription[] contentDescriptionsChain = ContentDescription.getSavedDescriptions(context);

        ContentDescription lastContentDescription;

        if(contentDescriptionsChain != null && contentDescriptionsChain.length > 0) {

            lastContentDescription = contentDescriptionsChain[contentDescriptionsChain.length - 1];

        } else {
            lastContentDescription = CarouselProvider.instance().getContentDescription(CarouselType.LOBBY);
        }

        // Raised before the worker starts, so a main-thread check of isPreloadData returns true
        // until the posted runnable has run.
        mIsPreloadData = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                System.nanoTime();
                System.nanoTime();

                Handler mainHandler = new Handler(context.getMainLooper());

                // Posting to the main looper keeps the flag write and the broadcast on the main
                // thread, so receivers run there and observe the flag already cleared.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsPreloadData = false;

                        LocalBroadcastManager.getInstance(context).sendBroadcast(
                                new Intent(FIRST_DATA_PRELOADED));
                    }
                });
            }
        }).start();
    }

    /**
     * Each registration must later be matched by unregisterReceiverDataPreloaded, because
     * LocalBroadcastManager keeps the receiver until then.
     */
    public void registerReceiverFirstDataPreloaded(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter(FIRST_DATA_PRELOADED));
    }

    public void unregisterReceiverDataPreloaded(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
