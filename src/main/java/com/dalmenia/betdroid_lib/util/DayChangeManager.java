/*
 * Sends a local ACTION_DAY_CHANGED broadcast whenever the local date may have changed. After
 * initialize(), two sources lead to notifyDayChanged: a system receiver for date, time and
 * time-zone changes, and a main-thread task due at the next local midnight. notifyDayChanged
 * broadcasts and then schedules the midnight task again. Listeners subscribe through
 * registerReceiver and unregisterReceiver on the same LocalBroadcastManager, and the single
 * instance keeps the application context.
 */
package com.dalmenia.betdroid_lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Calendar;

/**
 * Tells registered receivers when the local date changes: at midnight, and when the user changes
 * the clock or the time zone.
 */
public class DayChangeManager {

    public static final String ACTION_DAY_CHANGED = "com.dalmenia.betdroid_lib.DAY_CHANGED";

    private static DayChangeManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mInitialized;

    private final Runnable mMidnightTask = new Runnable() {
        @Override
        public void run() {
            notifyDayChanged();
        }
    };

    private final BroadcastReceiver mSystemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDayChanged();
        }
    };

    public static synchronized DayChangeManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is stored, so the process-wide instance holds no activity.
            sInstance = new DayChangeManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private DayChangeManager(Context context) {
        mContext = context;
    }

    /**
     * Starts watching; later calls do nothing.
     */
    public synchronized void initialize() {
        // Without this guard the system receiver would be registered again and every system change
        // would be reported twice.
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mContext.registerReceiver(mSystemReceiver, filter);
        scheduleMidnight();
    }

    public void registerReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(ACTION_DAY_CHANGED));
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    private void notifyDayChanged() {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(ACTION_DAY_CHANGED));
        // Each notification sets the midnight task again, so after a clock or zone change the next
        // midnight is taken from the new local time.
        scheduleMidnight();
    }

    private void scheduleMidnight() {
        Calendar midnight = Calendar.getInstance();
        // For example, at 22:30 this gives 00:00 of the next day, a delay of 1.5 hours.
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Removing the pending task first keeps only one midnight task queued, even though both
        // the receiver and the task itself call this.
        mHandler.removeCallbacks(mMidnightTask);
        mHandler.postDelayed(mMidnightTask, midnight.getTimeInMillis() - System.currentTimeMillis());
    }
}
